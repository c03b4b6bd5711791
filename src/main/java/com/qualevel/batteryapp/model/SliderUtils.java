package com.qualevel.batteryapp.model;

/**
 * One slider page: the URL of its image.
 */
public class SliderUtils {
    private String sliderImageUrl;

    public String getSliderImageUrl() {
        return sliderImageUrl;
    }

    public void setSliderImageUrl(String sliderImageUrl) {
        this.sliderImageUrl = sliderImageUrl;
    }
}
