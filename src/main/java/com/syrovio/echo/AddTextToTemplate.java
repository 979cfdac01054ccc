/*
 * Builds a full-screen editor that composes a square canvas from a bundled background image, a
 * user photo cropped with UCrop, and movable sticker layers, then saves the canvas as a JPEG.
 * onCreate computes every size from the static screen width and height, builds the top button row,
 * the canvas and a bottom panel with three toggled thumbnail strips, and starts loading a banner
 * and an interstitial ad. Tapping a thumbnail either swaps the background asset, adds a CutView
 * sticker, or opens a text or typography editor that receives the current background index. On
 * resume, a text bitmap written to a temporary file is added as a sticker when the static isTextOK
 * flag is set. Save and share capture the canvas with getBitmapFromView and hand it to SaveThread,
 * which writes the file off the UI thread and then opens either a share chooser or a result
 * screen.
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

/**
 * Sticker selection lives in the static mCurrentView and mCurrentEditTextView, so it is shared by
 * every instance of this screen and survives when the activity is recreated.
 */
public class AddTextToTemplate extends Activity {

    public static final String LINK_PHOTO = "link_photo_es";
    /**
     * Selected sticker layer; setCurrentEdit and the onEdit listeners keep at most one CutView in
     * edit mode by clearing this one before replacing it.
     */
    public static CutView mCurrentView;
    FrameLayout layoutMain;
    FrameLayout layoutEdit;
    MediaScannerConnection msConn;
    ProgressDialog savingProcessing;
    /**
     * Screen size in pixels, read in onCreate; every layout size, thumbnail size and canvas
     * position on this screen is a fraction of these two values.
     */
    static int width;
    static int height;
    private FrameLayout frameLayoutSticker;
    public ImageView imageViewBackground;
    private boolean isBackground = true;
    private Uri selectedImageUriInner;
    /**
     * Path written by SaveThread.doInBackground and read in onPostExecute; it is the empty string
     * when savePhoto fails.
     */
    private String linkSave = "";
    private Button buttonBack;
    private Button buttonShare;
    private Button buttonSave;
    private TextView txtText;
    private Button buttonSticker;
    private Button buttonFrame;
    private Button buttonText;
    private ArrayList<View> mViews;

    private Button buttonRate;
    /**
     * Request code for the gallery pick started by loadImage. It shares the value 1 with
     * REQUEST_EXTERNAL_STORAGE, which causes no clash because permission results and activity
     * results arrive through separate callbacks.
     */
    private final static int SELECT_PICTURE = 1;
    private Bitmap mainImage;
    public HorizontalListView listview;
    public HorizontalListView listSticker;
    public HorizontalListView listEcho;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Checked and then reset to false in onResume; when it is true, the text bitmap in
     * temporary_new_cut_out_text_tai.png is added as a sticker.
     */
    public static boolean isTextOK = false;
    public static BubbleTextView mCurrentEditTextView;
    private String selectedImagePath;
    private String selectedImageUri;
    /**
     * Index of the current background asset Background/b<idBackground>.jpg. It is set from the
     * number_frame extra and by frame thumbnails, and passed to the text and typography editors.
     */
    int idBackground = 0;
    private int changePhoto = 0;
    private InterstitialAd mInterstitialAd;
    private FrameLayout layoutColor;
    private Button buttonTypo;
    HorizontalScrollView scorList1;
    HorizontalScrollView scorList2;
    HorizontalScrollView scorList3;

    /**
     * Adapter over 22 background thumbnails: position n maps to ThumbBackground/b<n>.jpg, and the
     * view id is set to n.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A new row is inflated on every call, so convertView is never reused and each call
            // decodes its thumbnail from assets again.
            convertView = inflater.inflate(R.layout.viewitem_square, null);
            FrameLayout root = convertView.findViewById(R.id.root);
            root.setBackgroundColor(Color.RED);
            ImageView imgView = new ImageView(AddTextToTemplate.this);
            // Thumbnail size uses a 750:600 aspect ratio; with width 1080 it is (int)194.4 = 194
            // by (int)155.52 = 155 pixels.
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) (width * 0.18), (int) (width * 0.18 * 600 / 750));
            layout.gravity = Gravity.CENTER;
            imgView.setLayoutParams(layout);
            imgView.setImageBitmap(getBitmapFromAsset(AddTextToTemplate.this, "ThumbBackground/b" + position + ".jpg"));
            imgView.setId(position);
            root.addView(imgView);
            return convertView;
        }
    };

    /**
     * Adds one frame thumbnail cell to the given row: a 0.12 × height square holding a 0.11 ×
     * height image. Index i selects both the thumbnail ThumbFrame/thumb_<i>.jpg and the full
     * background Background/b<i>.jpg.
     */
    public void addButtonBorder(LinearLayout row, final int i) {
        FrameLayout itemFrame = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.12), (int) (height * 0.12));
        final ImageView localImageView = Util.createImageView(this, 0, 0, (int) (height * 0.11), (int) (height * 0.11));

        // Glide loads the thumbnail straight from the asset URI, so building the 195 cells in
        // onCreate does not decode the thumbnails on the UI thread at build time.
        Glide.with(this).load(Uri.parse("file:///android_asset/ThumbFrame/thumb_" + i + ".jpg")).centerCrop().into(localImageView);
        itemFrame.addView(localImageView);
        row.addView(itemFrame);

        localImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // getBitmapFromAsset returns null instead of throwing when the asset is
                    // missing, so a missing background clears the image and idBackground still
                    // changes to i.
                    imageViewBackground.setImageBitmap(getBitmapFromAsset(AddTextToTemplate.this, "Background/b" + i + ".jpg"));
                    idBackground = i;
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Adds one sticker thumbnail cell; tapping it decodes the same PNG from assets at full size
     * and places it on the canvas as a new selected CutView.
     */
    public void addButtonSticker(LinearLayout row, final int i) {
        FrameLayout itemFrame = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.12), (int) (height * 0.12));
        final ImageView localImageView = Util.createImageView(this, 0, 0, (int) (height * 0.09), (int) (height * 0.09));
        Glide.with(this).load(Uri.parse("file:///android_asset/Sticker/sticker_" + i + ".png")).fitCenter().into(localImageView);
        itemFrame.addView(localImageView);
        row.addView(itemFrame);

        localImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    addStickerView(getBitmapFromAsset(AddTextToTemplate.this, "Sticker/sticker_" + i + ".png"));
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Adds one typography thumbnail (0.2 × height square). Tapping it opens EditTypoBActivity with
     * extras idBackground and idTypo = i.
     */
    public void addButtonTypo(LinearLayout row, final int i) {
        FrameLayout itemFrame = Util.createLayerFrameContainofLine(this, 0, 0, (int) (height * 0.2), (int) (height * 0.2));
        final ImageView localImageView = Util.createImageView(this, 0, 0, (int) (height * 0.2), (int) (height * 0.2));
        Glide.with(this).load(Uri.parse("file:///android_asset/Typo/v" + i + ".png")).fitCenter().into(localImageView);
        itemFrame.addView(localImageView);
        row.addView(itemFrame);

        localImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The tapped cell sits inside scorList3, so that strip is visible here and the
                    // toggle hides it and the grey backdrop before the editor opens.
                    if (scorList3.getVisibility() == View.GONE) {
                        scorList3.setVisibility(View.VISIBLE);
                        layoutColor.setVisibility(View.VISIBLE);
                    } else {
                        scorList3.setVisibility(View.GONE);
                        layoutColor.setVisibility(View.GONE);
                    }
                    scorList1.setVisibility(View.GONE);
                    scorList2.setVisibility(View.GONE);
                    Intent intent = new Intent(AddTextToTemplate.this, EditTypoBActivity.class);
                    intent.putExtra("idBackground", idBackground);
                    intent.putExtra("idTypo", i);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });
    }


    /**
     * Adapter over 353 sticker thumbnails: position n maps to ThumbSticker/sticker_<n>.png,
     * decoded into the row's imageFrame view.
     */
    private BaseAdapter mAdapterSticker = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
            }
        };

        @Override
        public int getCount() {
            return 353;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.viewitem_square, null);
            ImageView root = convertView.findViewById(R.id.imageFrame);
            root.setImageBitmap(getBitmapFromAsset(AddTextToTemplate.this, "ThumbSticker/sticker_" + position + ".png"));
            root.setId(position);
            return convertView;
        }
    };

    /**
     * Adapter over 22 echo images; getView names its position parameter id, and it selects
     * Echo/e<id>.png.
     */
    private BaseAdapter mAdapterEcho = new BaseAdapter() {

        private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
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
        public View getView(final int id, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.viewitem_echo, null);
            ImageView root = convertView.findViewById(R.id.imageFrame);
            // Each call decodes the PNG synchronously from assets, on the thread that asks for the
            // view.
            root.setImageBitmap(getBitmapFromAsset(AddTextToTemplate.this, "Echo/e" + id + ".png"));
            root.setId(id);
            return convertView;
        }
    };

    /**
     * The order of steps matters: width and height must be read before any layout parameters are
     * built, and scorList1 to scorList3 and layoutColor must exist before any panel-toggle
     * listener can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the default display size in pixels; they are stored
        // in the static fields used throughout the class.
        width = display.getWidth();
        height = display.getHeight();
        new AppUtil(AddTextToTemplate.this);
        setContentView(R.layout.activity_insert_background);
        // The permission request is asynchronous and this class does not wait for its result, so
        // the layout is built while the prompt is showing.
        verifyStoragePermissions(this);
        layoutMain = findViewById(R.id.ln1);
        layoutEdit = new FrameLayout(this);
        // Bottom panel, a third of the screen tall. Its lower 0.1 × height holds the four tool
        // buttons, and the space above holds the thumbnail strips; with height 1920 that is 192
        // pixels of buttons and (int)(640 − 192) = 448 pixels for strips.
        FrameLayout.LayoutParams layoutEditParam = new FrameLayout.LayoutParams(width, height / 3);
        layoutEditParam.gravity = Gravity.BOTTOM;

        layoutEdit.setLayoutParams(layoutEditParam);
        FrameLayout layoutButton = new FrameLayout(this);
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

        // Grey, partly transparent backdrop behind the strips. It is added first so it draws
        // beneath them, and every toggle shows or hides it together with the strip being toggled.
        layoutColor = new FrameLayout(this);
        layoutColor.setAlpha(0.8f);
        layoutEdit2.addView(layoutColor);
        layoutColor.setVisibility(View.GONE);
        layoutColor.setBackgroundColor(Color.parseColor("#616161"));

        /*buttonText*/
        buttonText = new Button(this);
        // Tool buttons are a quarter of the width and three quarters of that tall, placed at left
        // margins 0, w/4, 2w/4 and 3w/4; with width 1080 each is 270 by 202 pixels.
        FrameLayout.LayoutParams layoutTextButton = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        layoutTextButton.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        buttonText.setLayoutParams(layoutTextButton);
        buttonText.setBackgroundResource(R.drawable.button_bg_insert);

        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text editor with the current background index; the text comes back
                // through the temporary file and the isTextOK flag handled in onResume.
                Intent intent = new Intent(AddTextToTemplate.this, EditTextBActivity.class);
                intent.putExtra("idBackground", idBackground);
                startActivity(intent);
            }
        });

        /*text*/
        FrameLayout.LayoutParams layoutTextView = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        txtText = new TextView(this);
        txtText.setLayoutParams(layoutTextView);
        txtText.setTextColor(Color.WHITE);
        txtText.setText("Add Text");
        buttonTypo = new Button(this);
        FrameLayout.LayoutParams layoutTypoButton = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        layoutTypoButton.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutTypoButton.leftMargin = width / 4;
        buttonTypo.setLayoutParams(layoutTypoButton);
        buttonTypo.setBackgroundResource(R.drawable.btn_mirror);

        // Each of the three panel buttons toggles its own strip and the backdrop, and always hides
        // the other two strips, so at most one strip is visible after any tap.
        buttonTypo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        FrameLayout.LayoutParams layoutStickerButton = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        layoutStickerButton.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutStickerButton.leftMargin = width * 2 / 4;
        buttonSticker.setLayoutParams(layoutStickerButton);
        buttonSticker.setBackgroundResource(R.drawable.button_sticker_insert);

        // Toggles the sticker strip scorList2 and the backdrop, and hides the frame and typography
        // strips.
        buttonSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        /*frame*/
        buttonFrame = new Button(this);
        FrameLayout.LayoutParams layoutFrameButton = new FrameLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        layoutFrameButton.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutFrameButton.leftMargin = width * 3 / 4;
        buttonFrame.setLayoutParams(layoutFrameButton);
        buttonFrame.setBackgroundResource(R.drawable.button_background_template);
        // Toggles the frame strip scorList1 and the backdrop, and hides the sticker and typography
        // strips.
        buttonFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scorList1.getVisibility() == View.GONE) {
                    scorList1.setVisibility(View.VISIBLE);
                    layoutColor.setVisibility(View.VISIBLE);
                } else {
                    scorList1.setVisibility(View.GONE);
                    layoutColor.setVisibility(View.GONE);
                }
                scorList2.setVisibility(View.GONE);
                scorList3.setVisibility(View.GONE);
                scorList1.invalidate();
            }
        });

        layoutButton.addView(buttonText);
        layoutButton.addView(buttonTypo);
        layoutButton.addView(buttonSticker);
        layoutButton.addView(buttonFrame);


        // Frame strip: a horizontal scroller holding one LinearLayout row of 195 frame cells, with
        // row height 0.12 × height.
        scorList1 = new HorizontalScrollView(this);
        scorList1.setHorizontalScrollBarEnabled(false);
        final LinearLayout frameRow = new LinearLayout(this);

        FrameLayout.LayoutParams frameRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (height * 0.12));
        frameRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        frameRow.setLayoutParams(frameRowParams);
        scorList1.addView(frameRow);
        layoutEdit2.addView(scorList1);
        scorList1.setVisibility(View.GONE);

        // The count 195 must match the number of ThumbFrame and Background assets. A missing
        // thumbnail only leaves its cell empty, and a missing background clears the canvas image.
        for (int i = 0; i < 195; i++) {
            addButtonBorder(frameRow, i);
        }

        buttonShare = new Button(this);
        LinearLayout.LayoutParams layoutShareButton = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonShare.setLayoutParams(layoutShareButton);
        buttonShare.setBackgroundResource(R.drawable.button_share);
        // Top row positions by setX: back at 0, rate at w/4, share at w/2 and save at 3w/4, all at
        // y 0 with the same 270 by 202 size for width 1080.
        buttonShare.setX(width / 2);
        buttonShare.setY(0);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is cleared before the capture, so the snapshot shows the current
                // sticker as it looks out of edit mode.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // The bitmap is captured here on the UI thread; only the file write runs in the
                // background task. The true flag routes the result to the share chooser.
                new SaveThread(getBitmapFromView(frameLayoutSticker), true).execute();
            }
        });
        buttonSave = new Button(this);
        LinearLayout.LayoutParams layoutSaveButton = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonSave.setLayoutParams(layoutSaveButton);
        buttonSave.setBackgroundColor(Color.parseColor("#192233"));
        buttonSave.setBackgroundResource(R.drawable.button_save_insert);
        buttonSave.setX(width * 3 / 4);
        buttonSave.setY(0);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an interstitial is ready, saving is deferred until the ad is dismissed or
                // fails to show, and then a fresh ad is requested. Otherwise the canvas is saved
                // immediately.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(AddTextToTemplate.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                            new SaveThread(getBitmapFromView(frameLayoutSticker), false).execute();
                            loadFull();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Delegating to the dismissed handler means a failed show still saves
                            // the canvas and still requests a new interstitial.
                            onAdDismissedFullScreenContent();
                        }
                    });
                } else {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    new SaveThread(getBitmapFromView(frameLayoutSticker), false).execute();
                }
            }
        });
        buttonBack = new Button(this);
        LinearLayout.LayoutParams layoutBackButton = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonBack.setLayoutParams(layoutBackButton);
        buttonBack.setBackgroundResource(R.drawable.button_back_insert);
        buttonBack.setX(0);
        buttonBack.setY(0);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonRate = new Button(this);
        LinearLayout.LayoutParams layoutRateButton = new LinearLayout.LayoutParams(width / 4, width / 4 * 3 / 4);
        buttonRate.setLayoutParams(layoutRateButton);
        buttonRate.setBackgroundResource(R.drawable.button_r_a);
        buttonRate.setX(width / 4);
        buttonRate.setY(0);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a store page with an ACTION_VIEW intent; startActivity throws
                // ActivityNotFoundException if no app can handle the URI.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.syrovio.texteditor"));
                startActivity(marketIntent);
            }
        });
        mViews = new ArrayList<>();
        // The canvas container: background ImageView first, then each sticker added on top in
        // order. It is the view captured by save and share.
        frameLayoutSticker = new FrameLayout(this);
        frameLayoutSticker.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        frameLayoutSticker.setBackgroundColor(Color.DKGRAY);
        frameLayoutSticker.setY(height / 10);
        layoutMain.addView(buttonShare);
        layoutMain.addView(buttonSave);
        layoutMain.addView(buttonRate);
        layoutMain.addView(buttonBack);
        layoutMain.addView(frameLayoutSticker);
        imageViewBackground = new ImageView(this);
        imageViewBackground.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        imageViewBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) mCurrentView.setInEdit(false);
            }
        });
        // The number_frame extra picks the initial background; without it, index 0 is used.
        idBackground = getIntent().getIntExtra("number_frame", 0);
        frameLayoutSticker.addView(imageViewBackground);
        // The LinearLayout params set earlier are replaced with FrameLayout params because both
        // the canvas and its parent are FrameLayouts, which need their own params type for gravity
        // and sizing.
        imageViewBackground.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        frameLayoutSticker.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        // Centres the w × w canvas in a 5w/4-tall area that starts below the top button row. With
        // width 1080 this is (1350 − 1080) / 2 + 202 = 337; the setY(height / 10) call above is
        // overridden.
        frameLayoutSticker.setY((width * 5 / 4 - width) / 2 + width / 4 * 3 / 4);
        frameLayoutSticker.setX(0);

        imageViewBackground.setImageBitmap(AddTextToTemplate.getBitmapFromAsset(AddTextToTemplate.this, "Background/b" + idBackground + ".jpg"));


        // When a linkimage path is passed in, cropping starts at once. The crop result arrives in
        // onActivityResult under UCrop.REQUEST_CROP and replaces the background and the canvas
        // size.
        selectedImageUri = getIntent().getStringExtra("linkimage");
        if (selectedImageUri != null) {
            String path_ImageTemp = AppUtil.getPath_ImageTemp("crop.png");
            Uri uriImage = Uri.fromFile(new File(selectedImageUri));
            Uri uriImageOut = Uri.fromFile(new File(path_ImageTemp));
            // The crop output goes to crop.png under the path from AppUtil.getPath_ImageTemp, with
            // the result capped at 1024 × 1024 pixels.
            UCrop.of(uriImage, uriImageOut).withMaxResultSize(1024, 1024).start(AddTextToTemplate.this);
        }


        // BitmapFactory.decodeFile returns null when this temporary file does not exist, so
        // mainImage may be null after this.
        String pathTemp = getExternalFilesDir("").toString() + "/" + "temporary_new_cut_out_tai.png";
        mainImage = BitmapFactory.decodeFile(pathTemp);

        // Sticker strip: 353 cells in a row 0.2 × height tall; the count must match the Sticker
        // asset files.
        scorList2 = new HorizontalScrollView(this);
        scorList2.setHorizontalScrollBarEnabled(false);
        final LinearLayout stickerRow = new LinearLayout(this);

        FrameLayout.LayoutParams stickerRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (height * 0.2));
        stickerRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        stickerRow.setLayoutParams(stickerRowParams);
        scorList2.addView(stickerRow);
        layoutEdit2.addView(scorList2);

        for (int i = 0; i < 353; i++) {
            addButtonSticker(stickerRow, i);
        }

        scorList2.setVisibility(View.GONE);

        // Typography strip with 46 cells; the count must match the Typo/v<n>.png assets.
        scorList3 = new HorizontalScrollView(this);
        scorList3.setHorizontalScrollBarEnabled(false);
        final LinearLayout typoRow = new LinearLayout(this);
        FrameLayout.LayoutParams typoRowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (height * 0.2));
        typoRowParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        typoRow.setLayoutParams(typoRowParams);
        scorList3.addView(typoRow);
        scorList3.setVisibility(View.GONE);
        layoutEdit2.addView(scorList3);

        for (int i = 0; i < 46; i++) {
            addButtonTypo(typoRow, i);
        }

        layoutMain.setBackgroundColor(Color.parseColor("#616161"));
        layoutMain.addView(layoutEdit);
        // Starts the first interstitial load so an ad may be ready by the time Save is tapped.
        loadFull();
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.app_banner));
        FrameLayout.LayoutParams paramMenu = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramMenu.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdView.setLayoutParams(paramMenu);
        layoutMain.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Lift the edit panel above the banner
                FrameLayout.LayoutParams layoutEditParams = new FrameLayout.LayoutParams(width, height / 3);
                layoutEditParams.gravity = Gravity.BOTTOM;
                // AdSize.BANNER is 50 dp tall, so at density 3 the panel is raised by coverDip(50)
                // = 150 pixels.
                layoutEditParams.bottomMargin = coverDip(AdSize.BANNER.getHeight());
                layoutEdit.setLayoutParams(layoutEditParams);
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
     * Clears the cached ad first, so a shown ad is never shown again and the Save button saves
     * directly until a new ad arrives. The load callback runs later and is the only place that
     * sets a non-null ad.
     */
    public void loadFull() {
        mInterstitialAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.app_full), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 50 dp at density 2.75 gives
     * (int)(137.5 + 0.5) = 138.
     */
    public int coverDip(float dip) {
        float r = getResources().getDisplayMetrics().density;
        return (int) ((dip * r) + 0.5f);
    }

    /**
     * Draws the view into a new bitmap of its current size. The view must already be laid out,
     * because Bitmap.createBitmap throws for a zero width or height.
     */
    public static Bitmap getBitmapFromView(View view) {
        // RGB_565 has no alpha channel, so transparent areas can't stay transparent; the white
        // fill below decides what shows there when the view has no background.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The background, or white, is painted first so the output never starts from undefined
        // pixels. view.draw then paints the view's background again along with all its children.
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Handles two requests in sequence: a gallery pick (SELECT_PICTURE) starts a UCrop session,
     * and the UCrop result (UCrop.REQUEST_CROP) lays out the cropped image as the new background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                changePhoto = 1;
                // changePhoto is set as soon as a pick succeeds, even if the picked intent carries
                // no URI and no crop starts.
                selectedImageUriInner = data.getData();
                if (null != selectedImageUriInner) {
                    String path_ImageTemp = AppUtil.getPath_ImageTemp("crop.png");

                    UCrop.of(selectedImageUriInner, Uri.fromFile(new File(path_ImageTemp)))
                            .withMaxResultSize(1024, 1024).start(AddTextToTemplate.this);
                }
            }

        }
        // Fits the cropped image into the same 5:4 area used by the square canvas. When the image
        // is less than 1.25 times as tall as it is wide, it fills the width and is centred
        // vertically. Otherwise it fills the 5/4 height and is centred horizontally.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // The crop output is a file URI, so getPath either resolves it through the content
            // resolver or falls back to the URI's own path.
            selectedImagePath = getPath(resultUri);
            Bitmap bitmapTemp = BitmapFactory.decodeFile(selectedImagePath);
            int bitmapWidth = bitmapTemp.getWidth();
            int bitmapHeight = bitmapTemp.getHeight();
            Log.d("Ratio", bitmapWidth + " x " + bitmapHeight);
            // Wide case, for example a 800 × 600 crop on a 1080-pixel screen: 600 < 1000, so the
            // canvas becomes 1080 × 810 and its y is (1350 − 810) / 2 + 202 = 472. Integer
            // division rounds each step down.
            if (bitmapHeight < bitmapWidth * 5 / 4) {
                imageViewBackground.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmapHeight / bitmapWidth));
                frameLayoutSticker.setLayoutParams(new FrameLayout.LayoutParams(width, width * bitmapHeight / bitmapWidth));
                frameLayoutSticker.setY((width * 5 / 4 - width * bitmapHeight / bitmapWidth) / 2 + width / 4 * 3 / 4);
                frameLayoutSticker.setX(0);
                imageViewBackground.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(selectedImagePath), width, bitmapHeight * width / bitmapWidth, false));
            } else {
                // Tall case, for example 600 × 900: 900 ≥ 750, so the canvas is 1350 × 600 / 900 =
                // 900 wide and 1350 tall, with x = (1080 − 900) / 2 = 90 and y = 202. The
                // multiplication runs before each division to limit rounding loss.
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
     * Looks up the file path behind a URI through the MediaStore DATA column. The first row is
     * read without checking the result of moveToFirst, and the URI's own path is returned only
     * when the resolver gives no cursor at all.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    /**
     * ARGB colour offered as the starting value of the colour picker, and replaced by each
     * confirmed choice.
     */
    int color = 0xffac3342;

    /**
     * Opens a colour picker, with supportsAlpha controlling whether it offers alpha. On OK, the
     * chosen colour replaces the background image with a plain background colour.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(AddTextToTemplate.this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                AddTextToTemplate.this.color = color;
                // Formats the ARGB int as eight hex digits for Color.parseColor; for example
                // 0xff00ff00 becomes "#ff00ff00", and parsing it gives back the same int.
                String hexColor = String.format("#%08x", (0xffffffff & color));
                // The bitmap is cleared so the background colour set next shows through the
                // ImageView.
                imageViewBackground.setImageBitmap(null);
                imageViewBackground.setBackgroundColor(Color.parseColor(hexColor));
            }

        });

        dialog.show();
    }

    /**
     * Starts a gallery pick through a chooser; the result comes back in onActivityResult as
     * SELECT_PICTURE and then goes to cropping.
     */
    public void loadImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                SELECT_PICTURE);
    }

    /**
     * Runs on every return to this screen, including after the text and typography editors close,
     * and is the only place a finished text bitmap is added.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPreferences.getBoolean("com.tai.cutout.bubble_id.true", false);
            // isTextOK is static, so the check crosses activity instances; a missing or unreadable
            // file yields a null bitmap that is still passed to addStickerView.
            if (AddTextToTemplate.isTextOK) {
                String pathTextTemp = getExternalFilesDir("").toString() + "/" + "temporary_new_cut_out_text_tai.png";
                Bitmap mainTextImage = BitmapFactory.decodeFile(pathTextTemp);
                // The new text layer becomes the selected sticker, because addStickerView ends
                // with setCurrentEdit.
                addStickerView(mainTextImage);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("com.tai.cutout.bubble_id.true", false);
                editor.apply();
            }
            // The flag is reset whether or not a layer was added, so one text result is added at
            // most once.
            isTextOK = false;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a "Text On Photo DAS" folder in the app's
     * external files directory, asks the media scanner to index it, and returns the absolute path.
     * It returns "" on any exception.
     */
    public String savePhoto(Bitmap bmp) {
        File imageFileFolder = new File(getApplicationContext().getExternalFilesDir(""),
                "Text On Photo DAS");
        // mkdir creates only the last directory level and returns false if the folder already
        // exists; the write still proceeds in either case.
        imageFileFolder.mkdir();
        Calendar c = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        // The name joins month, day, year, hour, minute and second with no padding or separators.
        // Calendar.MONTH counts from 0, and two saves in the same second get the same name, so the
        // second overwrites the first.
        sb.append(fromInt(c.get(Calendar.MONTH))).
                append(fromInt(c.get(Calendar.DATE))).
                append(fromInt(c.get(Calendar.YEAR))).
                append(fromInt(c.get(Calendar.HOUR_OF_DAY))).
                append(fromInt(c.get(Calendar.MINUTE))).
                append(fromInt(c.get(Calendar.SECOND)));
        File imageFileName = new File(imageFileFolder, sb.toString() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFileName);
            // The quality argument 100 asks for the highest JPEG quality; JPEG keeps no alpha,
            // which matches the RGB_565 capture.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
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
        // Reached only after an exception; callers treat the empty string as a failed save.
        return "";
    }

    public String fromInt(int val) {
        return String.valueOf(val);
    }

    /**
     * Asks the media scanner to index the new file. The scan is requested once the connection is
     * established, and the connection is closed when the scan completes.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                // scanFile can only be called after connect reports success, which is why it sits
                // in this callback and not after connect().
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                // msConn is a single field, so a second scan started before this callback would
                // replace the connection this call disconnects.
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    /**
     * Opens an asset by relative path and decodes it. It returns null when the asset can't be
     * opened or can't be decoded, and never throws IOException to callers.
     */
    public static Bitmap getBitmapFromAsset(Context context, String nameFile) {
        InputStream inputStream = null;
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(nameFile);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Background save task. The constructor runs on the calling UI thread and shows a progress
     * dialog, doInBackground writes the file, and onPostExecute closes the dialog and routes the
     * result.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share = false;

        /**
         * savingProcessing is an activity field, so each new task replaces the dialog reference
         * that onPostExecute later dismisses.
         */
        public SaveThread(Bitmap bitmap, boolean share) {
            this.bitmap = bitmap;
            this.share = share;
            savingProcessing = new ProgressDialog(AddTextToTemplate.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The result travels through the activity field linkSave, not through AsyncTask's
            // result type.
            linkSave = savePhoto(bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            savingProcessing.dismiss();
            // Sharing happens only when the save succeeded and share was requested. Every other
            // case, including a failed share, opens InsertBackgroundDoneActivity with the path,
            // which may be the empty string.
            if (!linkSave.equals("") && share) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                File file = new File(linkSave);

                // The file is exposed through a FileProvider content URI built from the
                // file_provider_authority string, so the receiving app can read a file that lives
                // in this app's external files directory.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        AddTextToTemplate.this,
                        getString(R.string.file_provider_authority),
                        file));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } else {
                // Starts the result screen with request code 2000; this class has no branch in
                // onActivityResult for that code.
                Intent intent = new Intent(AddTextToTemplate.this, InsertBackgroundDoneActivity.class);
                intent.putExtra(LINK_PHOTO, linkSave);
                startActivityForResult(intent, 2000);
            }
        }
    }

    /**
     * Adds a bitmap as a CutView whose delete action shows a toast instead of removing the layer;
     * it is registered in mViews and selected right away.
     */
    private void addCuteOutView(final Bitmap bitmap) {
        CutView cutView = new CutView(this);
        cutView.setImageBitmap(bitmap);
        cutView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // This layer can't be removed from the canvas through its delete control.
                Toast.makeText(getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEdit(CutView cutView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // mCurrentView is dereferenced without a null check; it is non-null here because
                // adding any CutView sets it through setCurrentEdit.
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                // onTop adds a new sticker layer with the same bitmap; as the newest child it
                // draws above every earlier layer.
                addStickerView(bitmap);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(cutView, params);
        mViews.add(cutView);
        setCurrentEdit(cutView);
    }

    /**
     * Adds a removable sticker layer filling the canvas container, registers it in mViews and
     * makes it the single selected layer.
     */
    private void addStickerView(final Bitmap b) {
        final CutView stickerView = new CutView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new CutView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the layer from both the tracking list and the canvas, so it no longer
                // appears in captures.
                mViews.remove(stickerView);
                frameLayoutSticker.removeView(stickerView);
            }

            @Override
            public void onEdit(CutView cutView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = cutView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(CutView cutView) {
                // Duplicates this sticker as a new top layer and selects it.
                addStickerView(b);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayoutSticker.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps the single-selection rule: it clears edit mode on the previous CutView and on any
     * BubbleTextView before selecting the given view.
     */
    private void setCurrentEdit(CutView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Checks only the write permission but requests both read and write together; when write is
     * already granted, no request is made.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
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

}
