package imagetarget

/** The Glide target an image request loads into (any resource type). */
typealias ImageTarget = com.bumptech.glide.request.target.Target<*>
