package com.bytedance.bdp;

/**
 * Holds the "more games" settings of the app.
 */
public final class MGDataManager {

    private static final MGDataManager INSTANCE = new MGDataManager();

    private final MoreGameConfig moreGameConfig = new MoreGameConfig();

    public static MGDataManager inst() {
        return INSTANCE;
    }

    public MoreGameConfig getMoreGameConfig() {
        return moreGameConfig;
    }

    public static final class MoreGameConfig {
        /** The image of the "more games" button when its own can't be had; null: none. */
        public String defaultButtonImage;
    }
}
