package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

/** Base of the controllers the rich-media web view hands to its page */
public abstract class NinjarushpkController {

    protected NinjarushpkRMWebView webView;

    protected Context context;

    public NinjarushpkController(NinjarushpkRMWebView view, Context context) {
        this.webView = view;
        this.context = context;
    }

    public abstract void stopAllListeners();

    /** Position and size of an ad, in dips */
    public static class Dimensions implements Parcelable {
        public int x, y, width, height;

        public static final Creator CREATOR = new DimensionsCreator();

        protected Dimensions(Parcel in) {
            x = in.readInt();
            y = in.readInt();
            width = in.readInt();
            height = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(width);
            out.writeInt(height);
        }
    }

    /** An expanded ad's background */
    public static class Properties implements Parcelable {
        public boolean useBackground;
        public int backgroundColor;
        public float backgroundOpacity;

        public static final Creator CREATOR = new PropertiesCreator();

        protected Properties(Parcel in) {
            useBackground = in.readInt() == 1;
            backgroundColor = in.readInt();
            backgroundOpacity = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeInt(useBackground ? 1 : 0);
            out.writeInt(backgroundColor);
            out.writeFloat(backgroundOpacity);
        }
    }

    /** An ad's audio or video player */
    public static class PlayerProperties implements Parcelable {
        public boolean autoPlay, showControl, doLoop, audioMuted;
        public String startStyle, stopStyle;

        public static final Creator CREATOR = new PlayerPropertiesCreator();

        protected PlayerProperties(Parcel in) {
            boolean[] flags = new boolean[4];
            in.readBooleanArray(flags);
            autoPlay = flags[0];
            showControl = flags[1];
            doLoop = flags[2];
            audioMuted = flags[3];
            startStyle = in.readString();
            stopStyle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeBooleanArray(new boolean[] { autoPlay, showControl, doLoop, audioMuted });
            out.writeString(startStyle);
            out.writeString(stopStyle);
        }
    }
}
