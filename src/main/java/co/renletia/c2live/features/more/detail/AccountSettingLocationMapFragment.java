/*
 * Wraps the map view that SupportMapFragment creates in a TouchFrameLayout and gives that wrapper
 * to the framework as the fragment's view. The wrapper's context is recorded in both onAttach
 * overloads and replaced by the activity in onCreate. The fragment lifecycle calls all of these
 * before onCreateView.
 */
package co.renletia.c2live.features.more.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import app.ui.TouchFrameLayout;

/**
 * SupportMapFragment whose map view is wrapped in a TouchFrameLayout.
 */
public class AccountSettingLocationMapFragment extends SupportMapFragment {

    public Context context;
    public View mapView;
    public TouchFrameLayout container;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Returns the inner map view, not the TouchFrameLayout that onCreateView hands to the
     * framework; it is null until onCreateView has run.
     */
    @Override
    public final View getView() {
        return this.mapView;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getActivity() != null) {
            this.context = this.getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mapView = super.onCreateView(layoutInflater, viewGroup, bundle);
        (this.container = new TouchFrameLayout(this.context)).addView(this.mapView);
        return this.container;
    }

}
