/*
 * Inflates fragment_tour, gives its ViewPager an adapter that creates the six help page fragments
 * by position, and wires the close button to the host activity's removeTourFragment. Pages are
 * created only when getItem is called, so none exists until the pager asks for it.
 */
package app.dbsetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.dictionary.ui.HelpPageFiveFragment;
import app.dictionary.ui.HelpPageFourFragment;
import app.dictionary.ui.HelpPageOneFragment;
import app.dictionary.ui.HelpPageSixFragment;
import app.dictionary.ui.HelpPageThreeFragment;
import app.dictionary.ui.HelpPageTwoFragment;
import com.valnovia.android.ldoce5.Activity.SlideMenuSearchAndIndex1;
import com.valnovia.android.ldoce5.R;

/**
 * Tour and tutorial: pages through the six help pages (Three, Six, Five, Two, One, Four) and
 * closes through the hosting activity's removeTourFragment.
 */
public class TourFragment extends Fragment {

    /**
     * Set by the caller when available; when it is null, the close button uses the attached
     * activity instead.
     */
    public FragmentActivity hostActivity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour, container, false);
        ViewPager pager = view.findViewById(R.id.tourPager);
        // Pages live in the child fragment manager, nested under this fragment; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and off-screen
        // pages may be destroyed and rebuilt through getItem.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Must match getItem, where positions 0 to 4 have their own cases and position 5
                // falls to default.
                return 6;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new HelpPageThreeFragment();
                    case 1: return new HelpPageSixFragment();
                    case 2: return new HelpPageFiveFragment();
                    case 3: return new HelpPageTwoFragment();
                    case 4: return new HelpPageOneFragment();
                    default: return new HelpPageFourFragment();
                }
            }
        });
        view.findViewById(R.id.tourCloseButton).setOnClickListener(v -> {
            FragmentActivity host = hostActivity != null ? hostActivity : getActivity();
            // With any other host type, or no host, the tap does nothing.
            if (host instanceof SlideMenuSearchAndIndex1) {
                ((SlideMenuSearchAndIndex1) host).removeTourFragment();
            }
        });
        return view;
    }
}
