/*
 * A suspending function object that calls BankHelper.rewardsWallet with its stored context and
 * tag, after a pause.
 */
package co.renletia.c2live.purchases

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BankHelperRewardsWalletOnSuccessClosure2x1x1(
  private val context: Context,
  private val tag: String
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Suspends for 5000 ms; cancelling the coroutine here skips the call below.
    delay(5000);
    BankHelper.rewardsWallet(context, tag);
  }
}
