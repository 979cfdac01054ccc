/*
 * Builds a photo editing screen entirely in code: a canvas frame holds a background image plus
 * movable CutView stickers, with a bottom panel of four tool buttons and three thumbnail strips,
 * and a top row of back, gallery, share and save buttons. A picture path from the "linkimage"
 * extra, or one picked from the gallery, goes to UCrop, and the crop result in onActivityResult
 * resizes the canvas to the picture's aspect and fills the background. The text and typo editors
 * run as separate activities; when the static isTextOK flag is set, onResume reads a fixed file
 * and adds its bitmap as a sticker. Saving renders the canvas to a bitmap and writes a JPEG on an
 * AsyncTask, then opens a result screen or a share chooser; if an interstitial is loaded, it is
 * shown before the save. The static width and height are set in onCreate, and every size on the
 * screen is derived from them.
 */
package com.syrovio.echo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.syrovio.echo.view.BubbleTextView;
import com.syrovio.echo.view.CutView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import yuku.ambilwarna.AmbilWarnaDialog;

public class InsertBackgroundActivity extends Activity {
    /**
     * Display size in pixels, set in onCreate. It is static so the adapters and helper methods can
     * size their views from it.
     */
    static int width, height;
    /**
     * Extra key under which SaveThread hands the saved file path to InsertBackgroundDoneActivity.
     */
    public static final String LINK_PHOTO = "link_photo_es";
    /**
     * Holds the loaded interstitial, or null while loading or after a failure. A null value makes
     * the save button write the image at once.
     */
    private InterstitialAd mInterstitialAd;
    private TextView txtText;
    private boolean isBackground = true;

    private Button buttonText, buttonTypo, buttonSticker, buttonCrop,
            buttonShare, buttonBack, buttonGallery, buttonSave;

    FrameLayout layoutMain, layoutEdit;
    /**
     * Every sticker added by addCuteOutView or addStickerView, in the order it was added.
     * addStickerView's delete callback removes its entry.
     */
    private ArrayList<View> mViews;

    public HorizontalListView listview, listSticker, listEcho;
    /**
     * The strips hold background thumbnails (scorList1), stickers (scorList2) and typo styles
     * (scorList3). Each toggle handler hides the other two, so at most one of the last two is open
     * at a time.
     */
    HorizontalScrollView scorList1, scorList2, scorList3;

    public ImageView imageViewBackground;
    private FrameLayout frameLayoutSticker;

    /**
     * Static, so it survives across activity instances. Selecting any sticker takes it out of edit
     * mode.
     */
    public static BubbleTextView mCurrentEditTextView;
    /**
     * Static flag read and then cleared in onResume, so a pending text bitmap is added as a
     * sticker at most once.
     */
    public static boolean isTextOK = false;
    /**
     * The sticker in edit mode. It stays null until the first sticker is added, which is why the
     * save and tap handlers check it for null.
     */
    public CutView mCurrentView;

    private String selectedImagePath;
    private Bitmap mainImage;

    /**
     * Written on the worker thread by doInBackground and read in onPostExecute. An empty string
     * means savePhoto failed.
     */
    private String linkSave = "";
    /**
     * Picks the source picture for the crop, text and typo actions. 0 uses the file path
     * selectedImageUri from the launching intent; 1, set after a gallery pick, uses the content
     * Uri selectedImageUriInner.
     */
    private int changePhoto = 0;

    private static final int SELECT_PICTURE = 1;
    /**
     * Shares the value 1 with SELECT_PICTURE, but one goes to permission requests and the other to
     * activity results, so they do not collide.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created and shown in the SaveThread constructor, and dismissed in onPostExecute.
     */
    ProgressDialog savingProcessing;

    /**
     * Translucent grey backdrop shown together with whichever thumbnail strip is open.
     */
    private FrameLayout layoutColor;

    /**
     * Builds 22 thumbnail cells, one per ThumbBackground/bN.jpg asset. getItem and getItemId
     * return fixed placeholders, so cells are told apart only by the id set to their position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                }
            }
        };

        @Override
        public int getCount() {
            return 22;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new cell; convertView is ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);
            FrameLayout frame = view.findViewById(R.id.root);
            frame.setBackgroundColor(Color.RED);
            ImageView img = new ImageView(InsertBackgroundActivity.this);
            // The thumbnail is 18% of screen width with a 750:600 aspect. At width 1080 that is
            // 194 by 155 pixels after int truncation (194.4 and 155.52).
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) (InsertBackgroundActivity.width * 0.18), (int) (InsertBackgroundActivity.width * 0.18 * 600 / 750));
            layout.gravity = Gravity.CENTER;
            img.setLayoutParams(layout);
            // A missing asset makes getBitmapFromAsset return null, which leaves the cell empty.
            Bitmap b = getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbBackground/b" + position + ".jpg");
            img.setImageBitmap(b);
            img.setId(position);
            frame.addView(img);
            return view;
        }
    };

    /**
     * Clears the field first so a shown ad is never reused. The callback fills it later, and a
     * failed load leaves it null so saving skips the ad.
     */
    public void loadFull() {
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.app_full), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;

            }
        });
    }

    /**
     * Starting color for the picker. onOk overwrites it, so the dialog reopens on the last chosen
     * color.
     */
    int color = 0xffac3342;

    /**
     * Adds one background cell to a strip: the cell is 12% and the image 11% of screen height,
     * loaded by Glide from the thumbnail asset. A tap decodes the full-size Background/bN.jpg with
     * the same index and puts it in the background view.
     */
    public void addButtonBorder(LinearLayout layout, final int index) {
        FrameLayout ln = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.12), (int) (height * 0.12));
        final ImageView image = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbBackground/b" + index + ".jpg")).centerCrop().into(image);
        ln.addView(image);
        layout.addView(ln);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decode failures are swallowed. A missing asset yields a null bitmap, which
                // clears the background image.
                try {
                    Bitmap bitmap = getBitmapFromAsset(InsertBackgroundActivity.this, "Background/b" + index + ".jpg");
                    imageViewBackground.setImageBitmap(bitmap);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Builds 32 sticker cells from ThumbSticker/sticker_N.png into the layout's imageFrame view.
     */
    private BaseAdapter mAdapterSticker = new BaseAdapter() {
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                }
            }
        };

        @Override
        public int getCount() {
            return 32;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, null);
            ImageView img = view.findViewById(R.id.imageFrame);

            Bitmap b = getBitmapFromAsset(InsertBackgroundActivity.this, "ThumbSticker/sticker_" + position + ".png");
            img.setImageBitmap(b);
            img.setId(position);

            return view;
        }
    };

    /**
     * Adds one sticker cell: the cell is 12% and the image 9% of screen height, scaled with
     * fitCenter. A tap decodes the same Sticker asset and places it on the canvas as a new sticker
     * that becomes the current one.
     */
    public void addButtonSticker(LinearLayout layout, final int index) {
        FrameLayout ln = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.12), (int) (height * 0.12));
        final ImageView image = Util.createImageView(this, 0, 0, (int) (height * 0.09), (int) (height * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Sticker/sticker_" + index + ".png")).fitCenter().into(image);
        ln.addView(image);
        layout.addView(ln);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bitmap bitmap = getBitmapFromAsset(InsertBackgroundActivity.this, "Sticker/sticker_" + index + ".png");
                    addStickerView(bitmap);

                } catch (Exception e) {

                }


            }
        });

    }

    /**
     * Builds 22 cells from Echo/eN.png using the viewitem_echo layout.
     */
    private BaseAdapter mAdapterEcho = new BaseAdapter() {
        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                }
            }
        };

        @Override
        public int getCount() {
            return 22;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_echo, null);
            ImageView img = view.findViewById(R.id.imageFrame);
            Bitmap b = getBitmapFromAsset(InsertBackgroundActivity.this, "Echo/e" + position + ".png");
            img.setImageBitmap(b);
            img.setId(position);
            return view;
        }
    };

    /**
     * Adds one typo cell whose frame and image are both 20% of screen height, 384 pixels at height
     * 1920. A tap also starts EditTypoActivity with the cell's index as "idTypo".
     */
    public void addButtonTypo(LinearLayout layout, final int index) {
        FrameLayout ln = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.2), (int) (height * 0.2));
        final ImageView image = Util.createImageView(this, 0, 0, (int) (height * 0.2), (int) (height * 0.2));
        Glide.with(this).load(Uri.parse("file:///android_asset/Typo/v" + index + ".png")).fitCenter().into(image);
        ln.addView(image);
        layout.addView(ln);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (scorList3.getVisibility() == View.GONE) {
                        scorList3.setVisibility(View.VISIBLE);
                        layoutColor.setVisibility(View.VISIBLE);
                    } else {
                        scorList3.setVisibility(View.GONE);
                        layoutColor.setVisibility(View.GONE);
                    }
                    scorList1.setVisibility(View.GONE);
                    scorList2.setVisibility(View.GONE);

                    // A typo thumbnail toggles the same panels as buttonTypo and also opens the
                    // editor. It reads the source picture the same way as the text button.
                    Intent intent = new Intent(InsertBackgroundActivity.this, EditTypoActivity.class);
                    // With changePhoto 0, "linkimage" carries the launching intent's path, which
                    // is null if the activity was started without that extra.
                    if (changePhoto == 1) {
                        intent.putExtra("linkimage", selectedImageUriInner.toString());
                        intent.putExtra("idTypo", index);
                    } else {
                        intent.putExtra("linkimage", selectedImageUri);
                        intent.putExtra("idTypo", index);
                    }
                    startActivity(intent);

                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * Builds the whole view tree by hand. Click handlers refer to strips created further down;
     * this works because clicks can only arrive after onCreate returns.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay();
        // Every later size is a fraction of these two pixel values.
        width = display.getWidth();
        height = display.getHeight();
        setContentView(R.layout.activity_insert_background);
        verifyStoragePermissions(this);
        layoutMain = findViewById(R.id.ln1);
        layoutEdit = new FrameLayout(this);
        // The edit area takes the bottom third of the screen, 640 pixels at height 1920.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, height / 3);
        layout.gravity = Gravity.BOTTOM;
        layoutEdit.setLayoutParams(layout);

        FrameLayout layoutButton = new FrameLayout(this);
        // The tool bar is the bottom 10% of the edit area. layoutEdit2 fills the rest above it: at
        // height 1920, 640 minus 192 gives 448 pixels.
        FrameLayout.LayoutParams layoutButtonParam = new FrameLayout.LayoutParams(width, (int) (height * 0.1));
        layoutButtonParam.gravity = Gravity.BOTTOM;
        layoutButton.setLayoutParams(layoutButtonParam);
        layoutEdit.addView(layoutButton);
        layoutButton.setBackgroundColor(Color.parseColor("#192233"));

        FrameLayout layoutEdit2 = new FrameLayout(this);
        FrameLayout.LayoutParams layoutEdit2Param = new FrameLayout.LayoutParams(width, (int) (height / 3.0 - height * 0.1));
        layoutEdit2Param.gravity = Gravity.TOP;
        layoutEdit2.setLayoutParams(layoutEdit2Param);
        layoutEdit.addView(layoutEdit2);

        // Added without layout params, so it fills layoutEdit2. The strips added after it draw on
        // top of it.
        layoutColor = new FrameLayout(this);
        layoutColor.setAlpha(0.8f);
        layoutEdit2.addView(layoutColor);
        layoutColor.setVisibility(View.GONE);
        layoutColor.setBackgroundColor(Color.parseColor("#616161"));


        buttonText = new Button(this);
        // Each tool button is a quarter of the width with a 4:3 shape, 270 by 202 at width 1080.
        // The leftMargin values 0, w/4, 2w/4 and 3w/4 place the four buttons side by side.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        buttonText.setLayoutParams(params);
        buttonText.setBackgroundResource(R.drawable.button_bg_insert);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current source picture to the text editor, chosen by changePhoto as in
                // the typo cells.
                Intent intent = new Intent(InsertBackgroundActivity.this, EditTextActivity.class);
                if (changePhoto == 1) {
                    intent.putExtra("linkimage", selectedImageUriInner.toString());
                } else {
                    intent.putExtra("linkimage", selectedImageUri);
                }

                startActivity(intent);
            }
        });

        txtText = new TextView(this);
        FrameLayout.LayoutParams p0 = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        txtText.setLayoutParams(p0);
        txtText.setTextColor(Color.WHITE);
        txtText.setText("Add Text");

        buttonTypo = new Button(this);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        params2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params2.leftMargin = width / 4;
        buttonTypo.setLayoutParams(params2);
        buttonTypo.setBackgroundResource(R.drawable.btn_mirror);
        buttonTypo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the typo strip together with the backdrop, and always hides the
                // other two strips.
                if (scorList3.getVisibility() == View.GONE) {
                    scorList3.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.VISIBLE);
                } else {
                    scorList3.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                scorList1.setVisibility(View.GONE);
                scorList2.setVisibility(View.GONE);
            }
        });

        buttonSticker = new Button(this);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        params3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params3.leftMargin = 2 * width / 4;
        buttonSticker.setLayoutParams(params3);
        buttonSticker.setBackgroundResource(R.drawable.button_sticker_insert);
        buttonSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the sticker strip.
                if (scorList2.getVisibility() == View.GONE) {
                    scorList2.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.VISIBLE);
                } else {
                    scorList2.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                scorList1.setVisibility(View.GONE);
                scorList3.setVisibility(View.GONE);
            }
        });

        buttonCrop = new Button(this);
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        params4.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        params4.leftMargin = 3 * width / 4;
        buttonCrop.setLayoutParams(params4);
        buttonCrop.setBackgroundResource(R.drawable.button_text_insert);
        buttonCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crops the current source again: the changePhoto check lets only one branch run.
                // Both write to the same crop.png, which replaces the last result, and the output
                // is handled under UCrop.REQUEST_CROP in onActivityResult.
                if (selectedImageUri != null && changePhoto == 0) {
                    String linkCrop = AppUtil.getPath_ImageTemp("crop.png");
                    UCrop.of(Uri.fromFile(new File(selectedImageUri)),
                            Uri.fromFile(new File(linkCrop)))
                            .withMaxResultSize(1024, 1024)
                            .start(InsertBackgroundActivity.this);
                }

                if (selectedImageUriInner != null && changePhoto == 1) {
                    String linkCrop = AppUtil.getPath_ImageTemp("crop.png");
                    UCrop.of(selectedImageUriInner,
                            Uri.fromFile(new File(linkCrop)))
                            .withMaxResultSize(1024, 1024)
                            .start(InsertBackgroundActivity.this);
                }
            }
        });


        layoutButton.addView(buttonText);
        layoutButton.addView(buttonTypo);
        layoutButton.addView(buttonSticker);
        layoutButton.addView(buttonCrop);


        scorList1 = new HorizontalScrollView(this);
        scorList1.setHorizontalScrollBarEnabled(false);

        LinearLayout ln = new LinearLayout(this);
        FrameLayout.LayoutParams lln = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (height * 0.12));
        lln.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        ln.setLayoutParams(lln);
        scorList1.addView(ln);
        layoutEdit2.addView(scorList1);

        scorList1.setVisibility(View.GONE);
        for (int i = 0; i < 22; i++) {
            addButtonBorder(ln, i);
        }

        // The top row is placed by setX at 0, w/4, w/2 and 3w/4 for back, gallery, share and save.
        buttonShare = new Button(this);
        buttonShare.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonShare.setBackgroundResource(R.drawable.button_share);
        buttonShare.setX(width / 2);
        buttonShare.setY(0);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current sticker leaves edit mode before the canvas is rendered, so the
                // bitmap captures it out of edit mode.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                // share true makes onPostExecute open the share chooser instead of the result
                // screen.
                new SaveThread(getBitmapFromView(frameLayoutSticker), true).execute();
            }
        });


        buttonSave = new Button(this);
        buttonSave.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonSave.setBackgroundColor(Color.parseColor("#192233"));
        buttonSave.setBackgroundResource(R.drawable.button_save_insert);
        buttonSave.setX(3 * width / 4);
        buttonSave.setY(0);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When an interstitial is ready, the save waits until it is dismissed or fails to
                // show, and then a new ad is loaded for the next save. Without a loaded ad, the save
                // happens right away.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(InsertBackgroundActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (mCurrentView != null)
                                mCurrentView.setInEdit(false);
                            new SaveThread(getBitmapFromView(frameLayoutSticker), false).execute();
                            loadFull();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Reuses the dismissal path, so a failed show still saves and still
                            // requests the next ad.
                            onAdDismissedFullScreenContent();
                        }
                    });

                } else {
                    if (mCurrentView != null)
                        mCurrentView.setInEdit(false);
                    // On this path no new ad load is requested.
                    new SaveThread(getBitmapFromView(frameLayoutSticker), false).execute();
                }


            }
        });


        buttonBack = new Button(this);
        buttonBack.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonBack.setBackgroundResource(R.drawable.button_back_insert);
        buttonBack.setX(0);
        buttonBack.setY(0);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonGallery = new Button(this);
        buttonGallery.setLayoutParams(new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4));
        buttonGallery.setBackgroundResource(R.drawable.button_gallery_insert);
        buttonGallery.setX(width / 4);
        buttonGallery.setY(0);
        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        mViews = new ArrayList<View>();
        // The canvas starts as a width-square dark grey frame pushed down by a tenth of the
        // height. A crop result later replaces its size and position.
        frameLayoutSticker = new FrameLayout(this);
        frameLayoutSticker.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        frameLayoutSticker.setBackgroundColor(Color.DKGRAY);
        frameLayoutSticker.setY(height / 10);
        // Children draw in the order added, so layoutEdit and the banner, added later, sit above
        // the canvas.
        layoutMain.addView(buttonShare);
        layoutMain.addView(buttonSave);
        layoutMain.addView(buttonGallery);
        layoutMain.addView(buttonBack);
        layoutMain.addView(frameLayoutSticker);

        imageViewBackground = new ImageView(this);
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
            }
        });
        frameLayoutSticker.addView(imageViewBackground);

        // When started with a path, cropping begins at once, and the canvas is filled only when
        // the crop result comes back.
        selectedImageUri = getIntent().getStringExtra("linkimage");
        if (selectedImageUri != null) {
            String linkCrop = AppUtil.getPath_ImageTemp("crop.png");
            UCrop.of(Uri.fromFile(new File(selectedImageUri)), Uri.fromFile(new File(linkCrop)))
                    .withMaxResultSize(1024, 1024)
                    .start(this);
        }

        // decodeFile returns null when that file is missing or cannot be decoded.
        mainImage = BitmapFactory.decodeFile(getExternalFilesDir("") + "/temporary_new_cut_out_tai.png");

        scorList2 = new HorizontalScrollView(this);
        scorList2.setHorizontalScrollBarEnabled(false);

        LinearLayout ln2 = new LinearLayout(this);
        FrameLayout.LayoutParams lln2 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (height * 0.2));
        lln2.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        ln2.setLayoutParams(lln2);
        scorList2.addView(ln2);
        layoutEdit2.addView(scorList2);
        // Builds 353 sticker cells, each loaded by Glide from its asset.
        for (int i = 0; i < 353; i++) {
            addButtonSticker(ln2, i);
        }
        scorList2.setVisibility(View.GONE);

        scorList3 = new HorizontalScrollView(this);
        scorList3.setHorizontalScrollBarEnabled(false);

        LinearLayout ln3 = new LinearLayout(this);
        FrameLayout.LayoutParams lln3 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (height * 0.2));
        lln3.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        ln3.setLayoutParams(lln3);
        scorList3.addView(ln3);
        scorList3.setVisibility(View.GONE);
        layoutEdit2.addView(scorList3);


        // Builds 46 typo cells.
        for (int i = 0; i < 46; i++) {
            addButtonTypo(ln3, i);
        }

        layoutMain.setBackgroundColor(Color.parseColor("#616161"));
        layoutMain.addView(layoutEdit);

        loadFull();

        // Bottom-centred banner. Once it loads, the edit area is lifted by the banner height so
        // the two do not overlap.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.app_banner));

        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        adView.setLayoutParams(params6);
        layoutMain.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(width, height / 3);
                layout.gravity = Gravity.BOTTOM;
                // AdSize.BANNER is 50 dp tall, which gives 150 pixels at density 3.
                layout.bottomMargin = coverDip(AdSize.BANNER.getHeight());
                layoutEdit.setLayoutParams(layout);
            }

            @Override
            public void onAdOpened() {
            }


            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Converts dp to pixels with rounding: 50 dp at density 2.625 gives 131.75, which becomes 131.
     */
    public int coverDip(float f) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }

    /**
     * Renders a laid-out view into an RGB_565 bitmap, which has no alpha, so the background
     * drawable or white fills the canvas first. A view with zero width or height makes
     * createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Despite its type, this holds a file path string from the launching intent, not a Uri.
     */
    private String selectedImageUri;
    /**
     * Content Uri returned by the gallery picker.
     */
    private Uri selectedImageUriInner;

    /**
     * Handles two stages: a gallery pick switches the source to the picked Uri and starts a crop,
     * and a crop result decodes the output and fits the canvas to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                changePhoto = 1;
                selectedImageUriInner = data.getData();
                if (selectedImageUriInner != null) {
                    String linkCrop = AppUtil.getPath_ImageTemp("crop.png");
                    UCrop.of(selectedImageUriInner, Uri.fromFile(new File(linkCrop)))
                            .withMaxResultSize(1024, 1024)
                            .start(this);
                }
            }
        }

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // getPath falls back to the Uri's own path when the resolver returns no cursor for it.
            selectedImagePath = getPath(resultUri);
            Bitmap myBitmap = BitmapFactory.decodeFile(selectedImagePath);
            int bitmapWidth = myBitmap.getWidth();
            int bitmapHeight = myBitmap.getHeight();
            Log.d("Ratio", bitmapWidth + " x " + bitmapHeight);
            // The canvas may be at most w wide and 5w/4 tall. A wider picture fills the width and
            // is centred vertically in that band, which starts below the top row (w/4*3/4). At
            // w=1080, a 1024x768 picture gives height 810 and y = 202 + (1350-810)/2 = 472.
            if (bitmapHeight < (bitmapWidth * 5 / 4)) {
                imageViewBackground.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmapHeight / bitmapWidth));
                frameLayoutSticker.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmapHeight / bitmapWidth));
                frameLayoutSticker.setY(width / 4 * 3 / 4 + (width * 5 / 4 - width * bitmapHeight / bitmapWidth) / 2);
                frameLayoutSticker.setX(0);

                // Decodes the file a second time and scales it to the canvas size without
                // filtering.
                imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), width, width * bitmapHeight / bitmapWidth, false));
            } else {
                // A taller picture fills the 5w/4 height and is centred horizontally. At w=1080, a
                // 768x1024 picture gives width 1350*768/1024 = 1012 and x = (1080-1012)/2 = 34.
                imageViewBackground.setLayoutParams(new FrameLayout.LayoutParams(width * 5 / 4 * bitmapWidth / bitmapHeight, width * 5 / 4));
                frameLayoutSticker.setLayoutParams(new FrameLayout.LayoutParams(width * 5 / 4 * bitmapWidth / bitmapHeight, width * 5 / 4));
                frameLayoutSticker.setX((width - width * 5 / 4 * bitmapWidth / bitmapHeight) / 2);
                frameLayoutSticker.setY(width / 4 * 3 / 4);
                imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), width * 5 / 4 * bitmapWidth / bitmapHeight, width * 5 / 4, false));
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        }
    }

    /**
     * Reads the DATA column of the first row. getColumnIndexOrThrow throws if the column is
     * absent. With no cursor, the Uri's path is returned.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String stringPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return stringPath;
        }
        return uri.getPath();
    }

    /**
     * Color picker for the background. OK clears the background bitmap and shows a plain color;
     * cancel leaves everything unchanged.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                InsertBackgroundActivity.this.color = color;
                // %08x prints the int as unsigned ARGB hex, so 0xffac3342 becomes "#ffac3342",
                // which parseColor accepts as #AARRGGBB.
                String colorHex = String.format("#%08x", color);
                imageViewBackground.setImageBitmap(null);
                imageViewBackground.setBackgroundColor(Color.parseColor(colorHex));

            }

        });
        dialog.show();
    }

    /**
     * Opens a chooser over the image gallery. The result comes back to onActivityResult under
     * SELECT_PICTURE.
     */
    public void loadImage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(InsertBackgroundActivity.this);
            prefs.getBoolean("com.tai.cutout.bubble_id.true", false);


            // When isTextOK is set, the bitmap in the fixed text file becomes a new current
            // sticker and the preference is reset. Any exception, such as a null bitmap, is
            // swallowed.
            if (isTextOK) {
                Bitmap textBitmap = BitmapFactory.decodeFile(getExternalFilesDir("") + "/" + "temporary_new_cut_out_text_tai.png");
                addStickerView(textBitmap);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            isTextOK = false;
        } catch (Exception e) {
        }
    }

    public String fromInt(int val) {
        return String.valueOf(val);
    }

    /**
     * Writes a full-quality JPEG into a folder under the app's external files directory. It
     * returns the file path, or an empty string on any failure.
     */
    public String savePhoto(Bitmap bmp) {

        File imageFileFolder = new File(getExternalFilesDir(""), "Text On Photo DAS");
        imageFileFolder.mkdir();
        FileOutputStream out = null;
        Calendar c = Calendar.getInstance();
        // The name joins unpadded fields with no separators, and MONTH is zero-based. Two saves in
        // the same second get the same name, and the second replaces the first.
        String date = fromInt(c.get(Calendar.MONTH))
                + fromInt(c.get(Calendar.DAY_OF_MONTH))
                + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY))
                + fromInt(c.get(Calendar.MINUTE))
                + fromInt(c.get(Calendar.SECOND));
        File imageFileName = new File(imageFileFolder, date + ".jpg");

        try {
            out = new FileOutputStream(imageFileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Asks the media scanner to index the new file.
            scanPhoto(imageFileName.toString());
            return imageFileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
        return "";
    }

    MediaScannerConnection msConn;

    /**
     * Connects to the scanner asynchronously. The callbacks run after connect and read msConn,
     * which is already assigned by then; the connection closes once the scan completes.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }



    /**
     * Returns null when the asset cannot be opened or decoded; callers then show an empty image.
     */
    public static Bitmap getBitmapFromAsset(final Context context, String filePath) {
        final AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            // The stream is closed only when open and decode succeed.
            istr.close();
        } catch (final IOException e) {
        }
        return bitmap;
    }


    /**
     * Places a bitmap as a full-canvas CutView and makes it current. Its delete callback only
     * shows a toast, and its onTop callback adds another sticker with the same bitmap.
     */
    private void addCuteOutView(final Bitmap b) {
        final CutView cutView = new CutView(this);
        cutView.setImageBitmap(b);
        cutView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                Toast.makeText(getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(CutView cutView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                // Never null here: adding this view ran setCurrentEdit, which set mCurrentView.
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                addStickerView(b);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(cutView, params);
        mViews.add(cutView);
        setCurrentEdit(cutView);
    }


    /**
     * Adds a full-canvas sticker and makes it current. Delete removes it from both mViews and the
     * canvas. onTop adds a second sticker with the same bitmap above the others and keeps the
     * tapped one.
     */
    private void addStickerView(final Bitmap b) {
        final CutView cutView = new CutView(this);
        cutView.setImageBitmap(b);
        cutView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(cutView);
                frameLayoutSticker.removeView(cutView);
            }

            @Override
            public void onEdit(CutView cutView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                // Non-null for the same reason as in addCuteOutView: the view became current when
                // it was added.
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                addStickerView(b);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(cutView, params);
        mViews.add(cutView);
        setCurrentEdit(cutView);
    }

    /**
     * Keeps a single selection: the previous sticker and any edited text bubble leave edit mode
     * before the new view becomes current. The text bubble is a static field, so it outlives this
     * activity instance.
     */
    private void setCurrentEdit(CutView cutView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);
        mCurrentView = cutView;
        mCurrentView.setInEdit(true);
    }


    /**
     * Checks only the write permission. When it is missing, read and write are requested together
     * under code 1; the request is asynchronous, so onCreate continues without waiting.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

    }

    /**
     * The constructor runs on the UI thread and shows the progress dialog before execute. The file
     * write runs on a worker thread, and onPostExecute runs on the UI thread. The result passes
     * through the shared linkSave field.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            savingProcessing = new ProgressDialog(InsertBackgroundActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();

            // A failed write, or a plain save, goes to the result screen with request code 2000. A
            // failed share therefore also lands there, with an empty path.
            if (linkSave.equals("") || !share) {
                Intent intent = new Intent(InsertBackgroundActivity.this, InsertBackgroundDoneActivity.class);
                intent.putExtra(LINK_PHOTO, linkSave);
                startActivityForResult(intent, 2000);
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                File file = new File(linkSave);
                // FileProvider turns the file into a content Uri for the share target. It throws
                // if the file lies outside the paths the provider exposes.
                Uri uri = FileProvider.getUriForFile(InsertBackgroundActivity.this, getString(R.string.file_provider_authority), file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        }


    }
}
