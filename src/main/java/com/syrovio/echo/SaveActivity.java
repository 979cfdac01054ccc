package com.syrovio.echo;

/**
 * My Photos' viewer of a saved picture, in the extra linksave.
 */
public class SaveActivity extends InsertBackgroundDoneActivity {
}
