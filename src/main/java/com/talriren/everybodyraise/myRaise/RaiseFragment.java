/*
 * Hosts two child pages that list a user's projects (index 0, finished; index 1, waiting) and
 * keeps them in sync with the logged-in session user. The children and the pager adapter are built
 * lazily the first time the fragment becomes visible, not in onCreateView. Each later visibility
 * change compares the remembered user id with the current session, tells the current child to
 * reload if they differ, and redraws the header photo and name. A radio group and the pager drive
 * each other. onDestroyView removes the children so the next visible pass rebuilds them.
 */
package com.talriren.everybodyraise.myRaise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talriren.everybodyraise.R;
import com.talriren.everybodyraise.adapter.MainPageAdapter;
import com.talriren.everybodyraise.base.BaseFragment;
import com.talriren.everybodyraise.utils.SessionInfo;

import java.util.ArrayList;
import java.util.List;

public class RaiseFragment extends BaseFragment {

    private TextView userNameTv;
    private RelativeLayout toMyInfoLayout;
    private ImageView myPhotoImgV;

    RadioGroup rTypeRaidoGroup;
    ViewPager contentViewPager;

    /**
     * Order matters: subPageUpdate casts index 0 to FinishedRaiseFragment and index 1 to
     * WatingRaiseFragment, matching the order initData adds them.
     */
    List<Fragment> subFragmentList;

    private MainPageAdapter pagerAdapter;

    /**
     * True until the children and adapter are built; onDestroyView sets it back to true so the
     * next visible pass rebuilds them.
     */
    private boolean firstVisible = true;

    /**
     * Set from outside through setFromMenu before the page is shown; the next visible pass then
     * opens the waiting page, and openWait clears it.
     */
    private boolean isFromMenu = false;
    /**
     * User id seen on the last pass; 0 stands for no logged-in user.
     */
    private int userIdTmp = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      View view = inflater.inflate(R.layout.my_raise, container, false);
      initView(view);
      bindView();
      return view;
    }


    /**
     * Only acts when the fragment is already visible and its views exist; an early call before
     * onCreateView finds contentViewPager null and does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisible() ) {
            if (isVisibleToUser) {
                if (contentViewPager != null) {
                    if (firstVisible) {

                        if (SessionInfo.UserInfos != null) {
                            userIdTmp = SessionInfo.UserInfos.getUserId();
                        } else {
                            userIdTmp = 0;
                        }

                        firstVisible = false;
                        initData();
                        // The adapter uses the child fragment manager, so onDestroyView must
                        // remove the children from that same manager.
                        pagerAdapter = new MainPageAdapter(getChildFragmentManager(), subFragmentList);
                        contentViewPager.setAdapter(pagerAdapter);

                        if(isFromMenu){
                            openWait();
                        }
                    } else {
                        // When opened from the menu while the finished page (0) is shown, it
                        // switches to the waiting page and refreshes only the header, then returns
                        // early, so subPageUpdate is skipped on this pass.
                        if(isFromMenu){
                            isFromMenu = false;
                            if(contentViewPager.getCurrentItem() == 0){
                                openWait();

                                if (SessionInfo.UserInfos == null) {
                                    userIdTmp = 0;
                                } else {
                                    userIdTmp = SessionInfo.UserInfos.getUserId();
                                }

                                if (SessionInfo.UserInfos != null) {
                                    Picasso.with(getActivity())
                                      .load("http://203.0.113.10" + SessionInfo.UserInfos.getHeadImg())
                                        .resize(500, 500)
                                        .error(R.drawable.persion)
                                      .into(myPhotoImgV);

                                    userNameTv.setText(SessionInfo.UserInfos.getUserRealname());

                                } else {
                                    myPhotoImgV.setImageResource(R.drawable.userinfo);
                                    userNameTv.setText("未登录");
                                }
                                return ;
                            }
                        }


                        // Reloads only on a change of user: from none (0) to someone, from someone
                        // to none, or to a different id. For example, stored 0 and session user 7
                        // gives userIdTmp 7 and a reload; stored 7 and session user 7 does
                        // nothing.
                        if (userIdTmp == 0) {
                            if (SessionInfo.UserInfos != null) {
                                userIdTmp = SessionInfo.UserInfos.getUserId();
                                subPageUpdate();
                            }
                        } else {

                            if (SessionInfo.UserInfos == null || userIdTmp != SessionInfo.UserInfos.getUserId()) {

                                if (SessionInfo.UserInfos == null) {
                                    userIdTmp = 0;
                                } else {
                                    userIdTmp = SessionInfo.UserInfos.getUserId();
                                }

                                subPageUpdate();
                            }

                        }

                    }


                    // Runs on every non-returning visible pass, so the header follows a login or
                    // logout even when no reload was needed.
                    if (SessionInfo.UserInfos != null) {

                            Picasso.with(getActivity())
                              .load("http://203.0.113.10" + SessionInfo.UserInfos.getHeadImg())
                                .resize(500, 500)
                                .error(R.drawable.persion)
                              .into(myPhotoImgV);

                            userNameTv.setText(SessionInfo.UserInfos.getUserRealname());
                        }
                    else{
                        myPhotoImgV.setImageResource(R.drawable.userinfo);
                        userNameTv.setText("未登录");
                    }

                }

            }
        }

    }

    /**
     * Only the child on the current page is told to reload. The call is posted with a 50 ms delay
     * rather than made directly.
     */
    private void subPageUpdate() {
        int curIndex = contentViewPager.getCurrentItem();
        if (curIndex == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ((FinishedRaiseFragment)subFragmentList.get(0)).updateForNewUser();
                }
            }, 50);

        }

        if (curIndex == 1) {
            new Handler().postDelayed(new Runnable() {
              public void run() {
                  ((WatingRaiseFragment)subFragmentList.get(1)).updateForNewUser();
              }
          }, 50);

        }
    }

    /**
     * Switches to page 1 without the slide animation and clears the menu flag so the next visible
     * pass does not repeat the switch.
     */
    public void openWait() {

        isFromMenu = false;

        contentViewPager.setCurrentItem(1, false);
    }
    /**
     * Same as openWait but shows page 0.
     */
    public void openFinishedRaise() {

        isFromMenu = false;

        contentViewPager.setCurrentItem(0, false);
    }

    public void setFromMenu(boolean isFromMenu) {
        this.isFromMenu = isFromMenu;
    }

    private void initData() {
        subFragmentList = new ArrayList<Fragment>();

        FinishedRaiseFragment raisedFragment = new FinishedRaiseFragment();
        subFragmentList.add(raisedFragment);
        WatingRaiseFragment waitRaiseFragment = new WatingRaiseFragment();
        subFragmentList.add(waitRaiseFragment);

    }

    private void initView(View view) {
        userNameTv = (TextView) view.findViewById(R.id.userNameTv);
        toMyInfoLayout = (RelativeLayout) view.findViewById(R.id.myAccoutLayout);
        myPhotoImgV = (ImageView) view.findViewById(R.id.myLogo);
        rTypeRaidoGroup = (RadioGroup) view.findViewById(R.id.raiseTypeGroup);
        contentViewPager = (ViewPager) view.findViewById(R.id.raiseViewPager);

        if (SessionInfo.UserInfos != null) {
            // Shows the session user's name here; setUserVisibleHint later replaces it with the
            // real name or the not-logged-in label.
            userNameTv.setText(SessionInfo.UserInfos.getUserName());
        }

    }

    /**
     * The two listeners mirror each other: selecting page n clicks radio button n, and checking a
     * radio button moves the pager to its page.
     */
    public void bindView() {
        contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int index) {
                // The bound check skips pages that have no matching radio button.
                if (index < rTypeRaidoGroup.getChildCount()) {
                    ((RadioButton)rTypeRaidoGroup.getChildAt(index)).performClick();

                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        rTypeRaidoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.finishedRaido:
                        contentViewPager.setCurrentItem(0);
                        break;
                    case R.id.notFinishedRaido:
                        contentViewPager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }

            }
        });

        toMyInfoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null when the fragment never became visible, so there are no children to remove.
        if (subFragmentList != null) {
            FragmentManager mFragmentManager = getChildFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            for (Fragment fragment : subFragmentList) {
                mFragmentTransaction.remove(fragment);
            }

            mFragmentTransaction.commitAllowingStateLoss();
            // Runs the removal at once so the old children are gone before a later visible pass
            // adds new ones.
            mFragmentManager.executePendingTransactions();
            firstVisible = true;
        }

    }

}
