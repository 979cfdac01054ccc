/*
 * Lists the photos and videos saved in the app's "Text On Photo DAS" folder in a two-column grid,
 * below a title bar and a banner ad. onCreate builds the title bar from 8% of the screen height,
 * then init fills it and initGrid adds the grid and starts a LoadFile scan. LoadFile reads the
 * folder on a worker thread and hands each matching file to the UI thread, which inserts it at the
 * front of listDirectionCurrent, the same list the adapter displays. Once the ad loads, the grid
 * is shrunk and pushed down by the banner height. Tapping an item opens SaveActivity with that
 * file's path.
 */
package com.syrovio.echo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity{

	FrameLayout layoutRoot,layoutTitle;

	GridView gridView;

	/**
	 * Static screen size in pixels, written in onCreate and used for every size and margin on this
	 * screen.
	 */
	public static int width, height;

	public AdapterVideo adapter;
	AdView adView;
	/**
	 * Shared by reference with AdapterVideo, so items added here appear in the grid only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<File> listDirectionCurrent = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This still precedes setContentView, which is the only order the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myvideo_layout);
		
		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();
		


		listDirectionCurrent.clear();
		layoutRoot = findViewById(R.id.layoutRoot);
		layoutTitle = new FrameLayout(this);
		// With a 1920 px tall screen, the title bar is (int)(153.6) = 153 px high.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(	width,
				(int) (height * 0.08));
		layoutParams.gravity = Gravity.TOP;
		layoutTitle.setLayoutParams(layoutParams);
		layoutRoot.addView(layoutTitle);
		layoutTitle.setBackgroundColor(Color.parseColor("#e4e4e4"));
		
	     // init adds views to layoutTitle, so it must run after the bar exists; the grid is added
	     // before the ad so the banner is drawn above it.
	     init();
	     initGrid();
		 
		 adView = new AdView(this);
	        adView.setAdSize(AdSize.SMART_BANNER);
	        adView.setAdUnitId(getResources().getString(R.string.app_banner));
	        FrameLayout.LayoutParams layoutParams2=new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	        layoutParams2.gravity=Gravity.TOP;
	        // Places the banner directly under the title bar.
	        layoutParams2.topMargin=(int)(height * 0.08);
	        adView.setLayoutParams(layoutParams2);
	        layoutRoot.addView(adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	 
	        adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            	// shrink the grid so it starts below the loaded banner
	            	int heightAd = (int) ( (height - (height*0.08)) - coverDip(AdSize.BANNER.getHeight()));
	            	FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, heightAd);
	                layoutParams.gravity = Gravity.TOP;
	                layoutParams.topMargin= (int) ((height * 0.08) + coverDip(AdSize.BANNER.getHeight()));
	                gridView.setLayoutParams(layoutParams);
	            }

	            @Override
	            public void onAdClosed() {
	            }

	            @Override
	            public void onAdOpened() {
	            }
	        });


	    }
	 
	    /**
	     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating;
	     * for example, 50 dp at density 2.625 gives (int)131.75 = 131.
	     */
	    public int coverDip(float sizeInDip) {
	    	float density = getResources().getDisplayMetrics().density;
	    	return (int)(sizeInDip * density + 0.5f);
	    }
	    @Override
	    protected void onPause() {
	        // The ad is paused before the activity and resumed after it; the null checks guard
	        // against callbacks that run before onCreate has created it.
	        if (adView != null) {
	            adView.pause();
	        }
	        super.onPause();
	    }
	 
	    @Override
	    protected void onResume() {
	        super.onResume();
	        if (adView != null) {
	            adView.resume();
	        }
	    }
	 
	    /** Called before the activity is destroyed. */
	    @Override
	    protected void onDestroy() {
	        if (adView != null) {
	            adView.destroy();
	        }
	        super.onDestroy();
	    }

	public void init() {
		    // Back button at 3% of the width from the left, square with each side 4.5% of the
		    // screen height.
		    ImageView imgLeft = Util.createImageViewLeft(this, (int)(width*0.03),(int) (height*0.000), (int)(height*0.045), (int)(height*0.045));
			imgLeft.setBackgroundResource(R.drawable.back_change);
			
			layoutTitle.addView(imgLeft);
			
			final TextView textView = Util.createTextViewCenter(this, (int)(width*0.00),(int) (height*0.000), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			textView.setTextColor(Color.parseColor("#3b393a"));
			textView.setText("MY PHOTOS");
		    layoutTitle.addView(textView);
		    
		    
		    
		    imgLeft.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						imgLeft.setBackgroundColor(Color.parseColor("#e6f131"));
						break;
					case MotionEvent.ACTION_UP:
						imgLeft.setBackgroundColor(Color.parseColor("#ffffff"));
						finish();
						break;

					default:
						break;
					}

					return true;
				}
			});
		    // The title text works as a second back control with the same press-and-release
		    // behaviour.
		    textView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						textView.setTextColor(Color.parseColor("#e6f131"));
						break;
					case MotionEvent.ACTION_UP:
						textView.setTextColor(Color.parseColor("#ffffff"));
						finish();
						break;

					default:
						break;
					}

					return true;
				}
			});


	}


			
		public void update(){
			// Empties the grid at once, then rescans the same folder that initGrid scans, so files
			// already shown are not listed twice.
			listDirectionCurrent.clear();
			adapter.notifyDataSetChanged();
			
			File root = new File(getExternalFilesDir(""), "Text On Photo DAS");
			new LoadFile(root).execute();

		}


		
		/**
		 * Its single View parameter fits an XML onClick handler; it only closes the screen.
		 */
		public void doThing(View view){
				finish();
		
		}


		/**
		 * Walks a view tree, detaching background callbacks and clearing ImageView drawables. It
		 * descends into every ViewGroup except AdapterViews, because these manage their own
		 * children and reject removeAllViews.
		 */
		protected void unbindDrawables(View view) {
			if (view != null) {
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(null);
				}

				if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						unbindDrawables(((ViewGroup) view).getChildAt(i));
					}
					if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView)) {
						((ViewGroup) view).removeAllViews();
					}
				}
			}
		}
		
		public void initGrid(){
			gridView = new GridView(this);
			// The grid fills the screen below the 8% title bar until onAdLoaded shrinks it.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, (int)(height - (height*0.08)));
			layoutParams.gravity = Gravity.TOP;
			layoutParams.topMargin= (int) (height * 0.08);
			gridView.setLayoutParams(layoutParams);
			gridView.setNumColumns(2);
			layoutRoot.addView(gridView);
			
			
			
			File root = getExternalFilesDir("");
		    File direction = new File(root, "Text On Photo DAS");
		    
		    adapter = new AdapterVideo(MyVideoActivity.this, listDirectionCurrent, true);
			gridView.setAdapter(adapter);

		    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try{
					Intent intent = new Intent(MyVideoActivity.this, SaveActivity.class);
					intent.putExtra("linksave", listDirectionCurrent.get(position).getPath());
					startActivity(intent);
					}catch (Exception e) {
						Toast.makeText(MyVideoActivity.this, "Can't open video ", Toast.LENGTH_SHORT).show();
					}

				}
			});
		    new LoadFile(direction).execute();
		    
		}

		/**
		 * Its execute arguments are ignored; the folder comes from the constructor.
		 */
		public class LoadFile extends AsyncTask<File, File, Void>{
			File root;
			public LoadFile(File f) {
				root=f;
			}

			@Override
			protected void onProgressUpdate(File... values) {
				super.onProgressUpdate(values);
				// Runs on the UI thread; inserting at index 0 shows the files in reverse of the
				// order listFiles returned them.
				listDirectionCurrent.add(0, values[0]);
				adapter.notifyDataSetChanged();
			}
			@Override
			protected Void doInBackground(File... params) {
				// listFiles returns null when the folder does not exist or is not a directory;
				// nothing is published then.
				File[] files = root.listFiles();

				if(files!= null && files.length > 0){
					for(int i=0; i< files.length; i++){
						// The name only has to contain .mp4 or .jpg anywhere, so something like
						// a.jpg.tmp is also listed.
						if(files[i].getName().contains(".mp4") || files[i].getName().contains(".jpg")){
							publishProgress(files[i]);
						}
					}

				}
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// An empty list after the scan, including a missing folder, produces the toast.
				if(listDirectionCurrent.size() == 0){
					Toast.makeText(MyVideoActivity.this, "No Photo Create", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
