package co.renletia.c2live.features.profile

/** The profile screen a profile menu acts on (share, photo filter, ...); it is the [ProfileFragment]. */
interface ProfileChangeListener
