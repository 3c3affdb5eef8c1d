package app.profilephoto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.renletia.c2live.R;
import co.renletia.c2live.features.standalone.SlideTransitionHelper;

public class PhotoMenuFragment extends SlideTransitionHelper {
    public RelativeLayout firstOption;
    public LinearLayout optionsContainer;
    public RelativeLayout secondOption;
    public RelativeLayout thirdOption;

    public PhotoMenuFragment() {
        this.tabKey = "MyProfile/Photo/Menu_";
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_confirm_menu_bottom_sheet, viewGroup, false);
        this.firstOption = (RelativeLayout) inflate.findViewById(R.id.textPrimary);
        this.optionsContainer = (LinearLayout) inflate.findViewById(R.id.actionField);
        this.secondOption = (RelativeLayout) inflate.findViewById(R.id.textSecondary);
        this.thirdOption = (RelativeLayout) inflate.findViewById(R.id.textTertiary);
        this.firstOption.setOnClickListener(new PhotoMenuClickListener(this, 0));
        this.secondOption.setOnClickListener(new PhotoMenuClickListener(this, 1));
        this.thirdOption.setOnClickListener(new PhotoMenuClickListener(this, 2));
        animateViewsIn(this.optionsContainer, this.firstOption);
        return inflate;
    }
}
