/*
 * Edits an age range for contact filtering, starting from the contact_from_age_start and
 * contact_from_age_end extras, or 18 and 60 when they are absent. onCreate builds a RangeAdapter
 * by hand and fills its labels. It then attaches a NumberPicker inside an AlertDialog: the Set
 * button goes to DialogActionListener kind 20 and picker changes go to AgeRangeValueListener. The
 * back handler reads the starting range and the adapter through the getters at the end.
 */
package co.renletia.c2live.features.more.detail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActivityBackHandler;
import app.callbacks.DialogActionListener;
import co.renletia.c2live.features.standalone.AccessGuardActivity;
import app.callbacks2.DialogDismissListener;
import app.callback.ClickDispatcher;

import java.util.ArrayList;

/**
 * Age range setting screen for contact filtering.
 */
public class AccountPrivacyAgeActivity extends AccessGuardActivity {
    public static final int DEFAULT_MODE;
    public RecyclerView recyclerView;
    public RangeAdapter adapter;
    public int ageStart;
    public int ageEnd;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (redirectIfNeeded()) {
            return;
        }
        setContentView(2131558430);
        applyWindowInsets((ConstraintLayout) findViewById(2131362979));
        this.ageStart = this.getIntent().getIntExtra("contact_from_age_start", 18);
        this.ageEnd = this.getIntent().getIntExtra("contact_from_age_end", 60);
        this.getOnBackPressedDispatcher().addCallback(this, new ActivityBackHandler(this, 15));
        ((ImageButton) this.findViewById(2131362386)).setOnClickListener(new ClickDispatcher(this, 4));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        int age_start = this.ageStart;
        int age_end = this.ageEnd;
        RangeAdapter rangeAdapter = new RangeAdapter();
        rangeAdapter.limit = 100;
        rangeAdapter.inflater = LayoutInflater.from(this);
        rangeAdapter.minimum = age_start;
        rangeAdapter.maximum = age_end;
        rangeAdapter.items = new ArrayList<>();
        // Builds labels for ages 18 through 60, which is 43 entries; the last one is then
        // relabelled "60+".
        for (int age = 18; age < 61; age++) {
            rangeAdapter.items.add(String.valueOf(age));
        }
        ArrayList items = rangeAdapter.items;
        items.set(items.size() - 1, "60+");
        NumberPicker numberPicker = new NumberPicker(this);
        rangeAdapter.picker = numberPicker;
        // The picker range 18..60 holds 43 values, matching the 43 labels, so value v shows
        // items[v - 18]; for example, 60 shows index 42, "60+".
        numberPicker.setMinValue(18);
        numberPicker.setMaxValue(60);
        numberPicker.setDisplayedValues((String[]) rangeAdapter.items.toArray(new String[0]));
        numberPicker.setDescendantFocusability(393216);
        // Without wrapping, scrolling stops at 18 and at 60+ instead of cycling around.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(new AgeRangeValueListener(rangeAdapter));
        rangeAdapter.dialog = new AlertDialog.Builder(this).setView(numberPicker).setPositiveButton("Set", new DialogActionListener(rangeAdapter, 20)).setNegativeButton("Cancel", new DialogDismissListener(4)).create();
        // The adapter is fully set up, dialog included, before the RecyclerView receives it.
        this.adapter = rangeAdapter;
        (this.recyclerView = (RecyclerView) this.findViewById(2131362962)).setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    // ActivityBackHandler 15's names: the range the screen opened with and the picker's adapter.
    public final int getStartAge() {
        return ageStart;
    }

    public final int getEndAge() {
        return ageEnd;
    }

    public final RangeAdapter getPickerHolder() {
        return adapter;
    }
}
