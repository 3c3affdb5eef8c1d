package co.renletia.c2live.features.more.topgifters

/** What the top gifters screen shows: a state ([TopGiftersLoaded], [ErrorState], ...) or a one-off event. */
sealed class TopGiftersBase

/** Nothing to render (the last state has been handled). */
object TopGiftersReset : TopGiftersBase()

/** The list is being read (shown only when it takes a while). */
object LoadingState : TopGiftersBase()

/** The list was read and is empty. */
object EmptyState : TopGiftersBase()
