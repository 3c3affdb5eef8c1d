package app.livestream.banner

/** The banner's user menu ("LiveStream/Banner/Menu_") is [LiveStreamBannerMenuFragment2]. */
typealias BannerMenuFragment = LiveStreamBannerMenuFragment2
