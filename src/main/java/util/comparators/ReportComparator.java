/*
 * Gathers many unrelated orderings into one Comparator, chosen by kind: 0 to 25 plus a default
 * branch. Cases 0, 1, 17–20 and 22–25 hand the work to static or companion helpers elsewhere. The
 * other cases compare fields, list maxima or boxed values directly. Each branch casts both
 * arguments, so a comparator must only be given objects of the type its kind expects. Case 8
 * builds further instances with kinds 11 and 12 to pick and compare the largest element of each
 * list.
 */
package util.comparators;

import app.tasks.DepositResponseHandler;
import app.tasks.LeaderboardFragment;

import queue.BaseStandaloneActivity;

import app.upload.AppUtils;
import app.upload.UploadItem;
import app.upload.ClickListener3;
import app.upload.SelectionListener;

import rules.DialogActionListener2;

import layout.DeferredLayoutAction;

import dots.DotsAdapter;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItem;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasuredItemKt;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.android.LayoutIntrinsics;
import androidx.constraintlayout.core.utils.GridCore;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.android.exoplayer2.K_2;
import com.google.common.collect.E_2;
import com.google.common.collect.G_2;
import com.google.common.collect.Ordering;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Pair;

@SuppressWarnings("ComparatorMethodParameterNotUsed")
public final class ReportComparator implements Comparator {
    /**
     * Any kind above 25 falls through to the default branch, which orders by priority and then by
     * name.
     */
    public final int kind;

    public ReportComparator(final int kind) {
        this.kind = kind;
    }
  
    @Override
    public int compare (final Object o1, final Object o2) {
        switch (kind) {
            case 0: {
                final ErrorReportData report1 = (ErrorReportData) o1;
                final ErrorReportData report2 = (ErrorReportData) o2;

                return ErrorReportHandler.c(report1, report2);
            }

            case 1: {
                return LeaderboardFragment.compareValues(
                    ( (DepositResponseHandler) o1 ).entry.key,
                    ( (DepositResponseHandler) o2 ).entry.key
                );
            }

            case 2: {
                // The operands are swapped, so higher priority sorts first: priorities 5 and 2
                // give a negative result for (5, 2).
                return Integer.compare(
                    ( (BaseStandaloneActivity) o2 ).priority,
                    ( (BaseStandaloneActivity) o1 ).priority
                );
            }

            case 3: {
                // Uses the schedule package's BaseStandaloneActivity, not the imported queue class
                // that case 2 uses, and sorts by item index in ascending order.
                return Integer.compare(
                    ((schedule.BaseStandaloneActivity) o1).item.index,
                    ((schedule.BaseStandaloneActivity) o2).item.index
                );
            }

            case 4: {
                // Long.compare sorts by time in ascending order without overflow.
                return Long.compare(
                    ((schedule.BaseStandaloneFragment) o1).time,
                    ((schedule.BaseStandaloneFragment) o2).time
                );
            }

            case 5: {
                // Sorts by h in descending order: h values of 3 and 7 give 7 - 3 = 4 for (3, 7),
                // so 7 comes first.
                return ((K_2) o2).h - ((K_2) o1).h;
            }

            case 6: {
                final Integer fontWeight1 = (Integer) o1;
                // For example, (-1, 400) returns -1, and (700, 400) returns 300, so 400 is placed
                // before 700.
                final Integer fontWeight2 = (Integer) o2;

                // -1 sorts before every other value
                return  (
                    fontWeight1 == -1
                    ? (fontWeight2 == -1 ? 0 : -1)
                    : (fontWeight2 == -1 ? 1 : fontWeight1 - fontWeight2)
                );
            }

            case 7: {
                final Ordering order = AppUtils.ascendingOrder;
                // every pair compares as equal
                return 0;
            }

            case 8: {
                // The chain is given, in order, the comparison of each list's maximum under kind
                // 11, the two list sizes, and the two maxima under kind 12 together with a kind-12
                // comparator. Collections.max throws NoSuchElementException on an empty list.
                return E_2.f(
                    SelectionListener.compare(
                        (SelectionListener) Collections.max(
                            (List<SelectionListener>) o1,
                            new ReportComparator(11)
                        ),
                        (SelectionListener) Collections.max(
                            (List<SelectionListener>) o2,
                            new ReportComparator(11)
                        )
                    )
                )   .a(
                        ( (List<SelectionListener>) o1 ).size(),
                        ( (List<SelectionListener>) o2 ).size()
                    )
                    .b(
                        (SelectionListener) Collections.max(
                            (List<SelectionListener>) o1,
                            new ReportComparator(12)
                        ),
                        (SelectionListener) Collections.max(
                            (List<SelectionListener>) o2,
                            new ReportComparator(12)
                        ),
                        new ReportComparator(12)
                    )
                    .e();
            }

            case 9: {
                // Compares the largest UploadItem of each list by its natural ordering. An empty
                // list throws NoSuchElementException.
                return (
                    (UploadItem) Collections.max(
                        (List<UploadItem>) o1
                    )
                ).compareWith(
                    (UploadItem) Collections.max(
                        (List<UploadItem>) o2
                    )
                );
            }

            // Only the first element of each list is compared, and an empty list throws
            // IndexOutOfBoundsException.
            case 10: return ( (List<ClickListener3>) o1 ).get(0)
            .compareWith(
                ( (List<ClickListener3>) o2 ).get(0)
            );

            case 11: return SelectionListener.compare( (SelectionListener) o1, (SelectionListener) o2 );

            case 12: {
                final SelectionListener item1 = (SelectionListener) o1;
                final SelectionListener item2 = (SelectionListener) o2;

                final boolean item1IsPinned = item1.pinned;
                final int item1Day = item1.day;

                // Both orderings come only from item1's flags. Rank and the second day comparison
                // run ascending only when item1 is both pinned and matched, and reversed
                // otherwise.
                final Ordering currentOrder1 = item1IsPinned && item1.matched  ?
                    AppUtils.ascendingOrder :
                    AppUtils.ascendingOrder.reverse();

                // The first day comparison is reversed when item1's options are reversed;
                // otherwise it uses the default ordering.
                final Ordering currentOrder2 = (
                    item1.options.reversed  ?
                    AppUtils.ascendingOrder.reverse() :
                    AppUtils.defaultOrder
                );

                // The day is compared first under currentOrder2. Only on a tie are rank and then
                // day compared again under currentOrder1.
                return  G_2.a
                        .b(item1Day, item2.day, currentOrder2)
                        .b(item1.rank, item2.rank, currentOrder1)
                        .b(item1Day, item2.day, currentOrder1)
                        .e();
            }

            case 13: {
                final DialogActionListener2 schedule1 = (DialogActionListener2) o1;
                final DialogActionListener2 schedule2 = (DialogActionListener2) o2;

                int result;

                // Descending by second score, then ascending by the keys
                if ( (result = Integer.compare(schedule2.secondScore, schedule1.secondScore)) == 0 ) {
                    if ( (result = schedule1.primaryKey.compareTo(schedule2.primaryKey)) == 0 ) {
                        result = schedule1.secondaryKey.compareTo(schedule2.secondaryKey);
                    }
                }

                return result;
            }

            case 14: {
                final DialogActionListener2 item1 = (DialogActionListener2) o1;
                final DialogActionListener2 item2 = (DialogActionListener2) o2;

                int result;

                // Like case 13 but on firstScore, and both key comparisons are swapped too. All
                // three levels therefore sort in descending order, so primary keys "b" and "a"
                // give "b" first.
                if ( (result = Integer.compare(item2.firstScore, item1.firstScore)) == 0 ) {
                    if ( (result = item2.primaryKey.compareTo(item1.primaryKey)) == 0 ) {
                        result = item2.secondaryKey.compareTo(item1.secondaryKey);
                    }
                }

                return result;
            }

            case 15: {
                final DeferredLayoutAction request1 = (DeferredLayoutAction) o1;
                final DeferredLayoutAction request2 = (DeferredLayoutAction) o2;

                // Sorts by index in ascending order: 2 and 5 give -3, so 2 comes first.
                return request1.index - request2.index;
            }

            case 16: {
                final DeferredLayoutAction request1 = (DeferredLayoutAction) o1;
                final DeferredLayoutAction request2 = (DeferredLayoutAction) o2;

                // Float.compare places NaN after every other value and -0.0 before 0.0.
                return Float.compare(request1.weight, request2.weight);
            }

            case 17: {
                return LazyLayoutMeasuredItemKt.a(
                    (LazyLayoutMeasuredItem) o1, (LazyLayoutMeasuredItem) o2
                );
            }

            case 18: {
                return LayoutNode.a((LayoutNode) o1, (LayoutNode) o2);
            }

            case 19: {
                return LayoutIntrinsics.a((Pair) o1, (Pair) o2);
            }

            case 20: {
                return GridCore.a((String) o1, (String) o2);
            }

            // Natural Double order, which Double.compareTo also defines for NaN and signed zero.
            case 21: return ( (Double) o1 ).compareTo((Double) o2);

            // Cases 22 and 23 call two different file orderings from the same persistence helper.
            case 22: return CrashlyticsReportPersistence.d((File) o1, (File) o2);
            case 23: return CrashlyticsReportPersistence.c((File) o1, (File) o2);

            case 24: return ANRHandler.a((InstrumentData) o1, (InstrumentData) o2);

            case 25: return
            ((CrashHandler.Companion) null).b((InstrumentData) o1, (InstrumentData) o2);

            default: {
                final DotsAdapter report1 = (DotsAdapter) o1;
                final DotsAdapter report2 = (DotsAdapter) o2;

                int compareResult;

                // Ascending priority; equal priorities are ordered by name as text.
                if ((compareResult = Integer.compare(report1.priority, report2.priority)) == 0) {
                    compareResult = report1.name.compareTo(report2.name);
                }

                return compareResult;
            }
        }
    }

}
