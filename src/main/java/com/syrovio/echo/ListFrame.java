/*
 * Shows a full-screen grid of thumbnail templates under a banner ad, and opens AddTextToTemplate
 * with the index of the tapped cell. The launch uses request code 2000, and when that screen
 * answers with result code 4000 this one closes too, so the user lands back on whatever opened the
 * grid. Every other result leaves the grid open so another template can be chosen.
 */
package com.syrovio.echo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ListFrame extends AppCompatActivity {
	/**
	 * 195 file names, thumb_0.jpg through thumb_194.jpg, handed in this order to ImageAdapter; the
	 * number in each name equals its array index.
	 */
	public String[] mThumbIds ={"thumb_0.jpg", "thumb_1.jpg", "thumb_2.jpg", "thumb_3.jpg", "thumb_4.jpg", "thumb_5.jpg", "thumb_6.jpg", "thumb_7.jpg", "thumb_8.jpg", "thumb_9.jpg", "thumb_10.jpg", "thumb_11.jpg", "thumb_12.jpg", "thumb_13.jpg", "thumb_14.jpg", "thumb_15.jpg", "thumb_16.jpg", "thumb_17.jpg", "thumb_18.jpg", "thumb_19.jpg", "thumb_20.jpg", "thumb_21.jpg", "thumb_22.jpg", "thumb_23.jpg", "thumb_24.jpg", "thumb_25.jpg", "thumb_26.jpg", "thumb_27.jpg", "thumb_28.jpg", "thumb_29.jpg", "thumb_30.jpg", "thumb_31.jpg", "thumb_32.jpg", "thumb_33.jpg", "thumb_34.jpg", "thumb_35.jpg", "thumb_36.jpg", "thumb_37.jpg", "thumb_38.jpg", "thumb_39.jpg", "thumb_40.jpg", "thumb_41.jpg", "thumb_42.jpg", "thumb_43.jpg", "thumb_44.jpg", "thumb_45.jpg", "thumb_46.jpg", "thumb_47.jpg", "thumb_48.jpg", "thumb_49.jpg", "thumb_50.jpg", "thumb_51.jpg", "thumb_52.jpg", "thumb_53.jpg", "thumb_54.jpg", "thumb_55.jpg", "thumb_56.jpg", "thumb_57.jpg", "thumb_58.jpg", "thumb_59.jpg", "thumb_60.jpg", "thumb_61.jpg", "thumb_62.jpg", "thumb_63.jpg", "thumb_64.jpg", "thumb_65.jpg", "thumb_66.jpg", "thumb_67.jpg", "thumb_68.jpg", "thumb_69.jpg", "thumb_70.jpg", "thumb_71.jpg", "thumb_72.jpg", "thumb_73.jpg", "thumb_74.jpg", "thumb_75.jpg", "thumb_76.jpg", "thumb_77.jpg", "thumb_78.jpg", "thumb_79.jpg", "thumb_80.jpg", "thumb_81.jpg", "thumb_82.jpg", "thumb_83.jpg", "thumb_84.jpg", "thumb_85.jpg", "thumb_86.jpg", "thumb_87.jpg", "thumb_88.jpg", "thumb_89.jpg", "thumb_90.jpg", "thumb_91.jpg", "thumb_92.jpg", "thumb_93.jpg", "thumb_94.jpg", "thumb_95.jpg", "thumb_96.jpg", "thumb_97.jpg", "thumb_98.jpg", "thumb_99.jpg", "thumb_100.jpg", "thumb_101.jpg", "thumb_102.jpg", "thumb_103.jpg", "thumb_104.jpg", "thumb_105.jpg", "thumb_106.jpg", "thumb_107.jpg", "thumb_108.jpg", "thumb_109.jpg", "thumb_110.jpg", "thumb_111.jpg", "thumb_112.jpg", "thumb_113.jpg", "thumb_114.jpg", "thumb_115.jpg", "thumb_116.jpg", "thumb_117.jpg", "thumb_118.jpg", "thumb_119.jpg", "thumb_120.jpg", "thumb_121.jpg", "thumb_122.jpg", "thumb_123.jpg", "thumb_124.jpg", "thumb_125.jpg", "thumb_126.jpg", "thumb_127.jpg", "thumb_128.jpg", "thumb_129.jpg", "thumb_130.jpg", "thumb_131.jpg", "thumb_132.jpg", "thumb_133.jpg", "thumb_134.jpg", "thumb_135.jpg", "thumb_136.jpg", "thumb_137.jpg", "thumb_138.jpg", "thumb_139.jpg", "thumb_140.jpg", "thumb_141.jpg", "thumb_142.jpg", "thumb_143.jpg", "thumb_144.jpg", "thumb_145.jpg", "thumb_146.jpg", "thumb_147.jpg", "thumb_148.jpg", "thumb_149.jpg", "thumb_150.jpg", "thumb_151.jpg", "thumb_152.jpg", "thumb_153.jpg", "thumb_154.jpg", "thumb_155.jpg", "thumb_156.jpg", "thumb_157.jpg", "thumb_158.jpg", "thumb_159.jpg", "thumb_160.jpg", "thumb_161.jpg", "thumb_162.jpg", "thumb_163.jpg", "thumb_164.jpg", "thumb_165.jpg", "thumb_166.jpg", "thumb_167.jpg", "thumb_168.jpg", "thumb_169.jpg", "thumb_170.jpg", "thumb_171.jpg", "thumb_172.jpg", "thumb_173.jpg", "thumb_174.jpg", "thumb_175.jpg", "thumb_176.jpg", "thumb_177.jpg", "thumb_178.jpg", "thumb_179.jpg", "thumb_180.jpg", "thumb_181.jpg", "thumb_182.jpg", "thumb_183.jpg", "thumb_184.jpg", "thumb_185.jpg", "thumb_186.jpg", "thumb_187.jpg", "thumb_188.jpg", "thumb_189.jpg", "thumb_190.jpg", "thumb_191.jpg", "thumb_192.jpg", "thumb_193.jpg", "thumb_194.jpg"};


private RelativeLayout mainLayout;
	private GridView gridView;
	/**
	 * Static and public so other classes can read the screen size without a display; both stay 0
	 * until a ListFrame has run onCreate, and each new instance overwrites them.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before setContentView adds content, so this and
			// the fullscreen flag come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
			     WindowManager.LayoutParams.FLAG_FULLSCREEN,
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			
			mainLayout = new RelativeLayout(this);
			mainLayout.setBackgroundColor(Color.parseColor("#383330"));
			
			// The layout must contain gridView1 and adViewContainer, or the findViewById calls
			// below return null and the later method calls on them throw.
			setContentView(R.layout.choice_background);
			Display display = getWindowManager().getDefaultDisplay();
			 CAMERA_WIDTH = display.getWidth();
			 CAMERA_HEIGHT = display.getHeight();
			
			gridView = findViewById(R.id.gridView1);
			gridView.setBackgroundColor(Color.parseColor("#ffffff"));
			
			// The grid is built from mThumbIds, so tapping the cell at position 5 sends 5 as
			// number_frame.
			gridView.setAdapter(new ImageAdapter(this, mThumbIds));
			gridView.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{
					public void onItemClick( AdapterView<?> parent,
									View v, int position, long id )
						{
							Intent intent = new Intent(ListFrame.this, AddTextToTemplate.class);
							intent.putExtra("number_frame", position);
							// Request code 2000 is the only code onActivityResult reacts to.
							startActivityForResult(intent, 2000);
						}
					
				});
			
			    RelativeLayout layout = findViewById(R.id.adViewContainer);

				// The parent is a RelativeLayout, so the banner is centred with its rule; it sits at
				// the top by default.
				RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.topMargin=0;
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				// The ad unit id comes from the app_banner string resource.
				adView.setAdUnitId(getResources().getString(R.string.app_banner));
				adView.setLayoutParams(layoutParams);
				// The banner is added to the container before the request is built, so it already
				// has its place when content arrives.
				layout.addView(adView);
				    
			    AdRequest adRequest = new AdRequest.Builder().build();

			    // Start loading the ad in the background.
			    adView.loadAd(adRequest);

	}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);

		    // Both numbers must match; for example, a result of 4000 from another request, or
		    // RESULT_OK from this one, leaves the grid showing.
		    if (resultCode == 4000 && requestCode == 2000) {
			finish();
		    }
		}
}
