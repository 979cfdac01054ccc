package com.syrovio.echo;

/**
 * InsertBackgroundActivity's typography editor; EditTextActivity draws the art of the extra idTypo.
 */
public class EditTypoActivity extends EditTextActivity {
}
