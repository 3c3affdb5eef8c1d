package co.renletia.c2live.features.more.topgifters

import androidx.lifecycle.ViewModelProvider

/** Gets the top gifters screen's view model (one per screen, kept across configuration changes). */
object TopGiftersFormatter {
    @JvmStatic
    fun getViewModel(fragment: TopGiftersFragment): TopGiftersViewModel =
        ViewModelProvider(fragment, TopGiftersViewModelFactory(fragment.requireActivity().application))[TopGiftersViewModel::class.java]
}
