package app.response

/** A successful API reply, as handed back to a suspended caller. */
class SuccessResult(@JvmField val response: ApiResponse)
