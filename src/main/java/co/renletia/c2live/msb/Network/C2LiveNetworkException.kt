/*
 * Holds a network failure's message and integer code as a data-class exception.
 */
package co.renletia.c2live.msb.Network

data class C2LiveNetworkException(override val message: String, val code: Int): Exception(message)
