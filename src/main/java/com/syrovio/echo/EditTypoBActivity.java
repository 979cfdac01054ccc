package com.syrovio.echo;

/**
 * AddTextToTemplate's typography editor; EditTextActivity draws the art of the extra idTypo.
 */
public class EditTypoBActivity extends EditTextBActivity {
}
