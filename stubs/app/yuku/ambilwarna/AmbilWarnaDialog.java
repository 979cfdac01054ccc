// Stand-in for AmbilWarna (not served here): a dialog with red, green, blue (and alpha) sliders
// starting from the given colour; OK hands on the colour, Cancel reports the cancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[4];

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (i > 0 || supportsAlpha) {
                layout.addView(channels[i]);
            }
        }
        if (!supportsAlpha) {
            channels[0].setProgress(255);
        }
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    private int getColor() {
        return Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(), channels[3].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
