package com.qualevel.batteryapp.ui.activities;

/**
 * The shop's game page, shown like the dealer page.
 */
public class GameWebView extends DealerActivity {

    private static final String URL = "https://shop.example/game/";

    @Override
    protected String pageTitle() {
        return "Game";
    }

    @Override
    protected String pageUrl() {
        return URL;
    }
}
