/*
 * Shows a two-column grid of themes with pull-to-refresh and load-more, using a MainPresenter
 * built by getPresenter. onActivityCreated wires the views through the activity, and every
 * onResume asks the presenter for themes. onThemesLoaded, the ThemeListCallback hook, creates the
 * ThemeListAdapter once per view and afterwards only notifies it. Tapping an item goes through the
 * adapter's intent launcher into handleIntent, which starts the activity and may then request a
 * click ad. Refresh and load-more fetch nothing here: refreshJson only closes the indicators after
 * a short delay.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.mvp.MainPresenter;
import app.theme.mvp.PresenterFragment;
import app.theme.mvp.ThemeListCallback;
import app.theme.mvp.ThemeRepository;
import app.ui.adapter.ThemeListAdapter;

import com.color.phone.callflash.callerscreen.ledlight.R;
import com.solvivel.callflashlight.ad.CallResultAdHelper;
import com.solvivel.callflashlight.application.BaseApplication;
import com.solvivel.callflashlight.utils.FirebaseConfigUtil;
import com.solvivel.callflashlight.utils.FirstOpenUtil;
import com.solvivel.callflashlight.utils.PhoneCallUtil;
import com.solvivel.callflashlight.utils.PrefUtils;
import com.solvivel.callflashlight.utils.ScreenUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class HomeFragment extends PresenterFragment<HomeFragment, MainPresenter> implements ThemeListCallback {
    public static boolean firstLaunch = true;
    public static String pendingUrl = null;
    private RecyclerView recyclerView;
    private ThemeListAdapter adapter;
    private RefreshLayout refreshLayout;
    private boolean loadingMore;

    /**
     * pendingIntent and pendingShowAd hold the last tapped item's intent and ad decision, and are
     * written just before handleIntent reads them.
     */
    private Intent pendingIntent;
    private boolean pendingShowAd = false;
    /**
     * False after onActivityCreated and true after the first onResume, so syncService runs once
     * per created view while initThemes runs on every resume.
     */
    private boolean presenterInitialized = false;

    private void initViews() {
        boolean request = PrefUtils.getBoolean("isRequest");
        // Views are looked up through getActivity() rather than this fragment's own view, so
        // initViews depends on the activity already holding the layout, which is why it runs from
        // onActivityCreated.
        refreshLayout = (RefreshLayout) getActivity().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshJson();
                CallResultAdHelper.getInstance(getActivity()).updateClickSlide(getActivity(), false);
            }
        });

        // With this on, pulling up at the bottom of a list too short to fill the screen still
        // fires onLoadMore.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {


            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses refreshJson, whose delayed task closes both the refresh and the
                // load-more indicator.
                refreshJson();
                loadingMore = true;
                CallResultAdHelper.getInstance(getActivity()).updateClickSlide(getActivity(), false);
            }
        });
        recyclerView = getActivity().findViewById(R.id.recyclerView);
        // Two spans per row, so even adapter positions sit in the left column and odd ones in the
        // right; the decoration below relies on this.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int smallPadding = ScreenUtils.dpToPx(BaseApplication.getAppContext(), 5);
                // bigPadding is 0 dp, so normalPadding is 0 and every side starts at 0; only outer
                // edges then get smallPadding (5 dp), e.g. position 2 ends with left 5 dp and
                // right, top and bottom 0.
                int bigPadding = ScreenUtils.dpToPx(BaseApplication.getAppContext(), 0);
                int normalPadding = bigPadding / 2;
                outRect.set(normalPadding, normalPadding, normalPadding, normalPadding);

                // Positions 0 and 1 form the first row, so only they get the top edge.
                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = smallPadding;
                }

                // If getItemCount() is 6, positions 5 and 4 get bottom padding. If it is 5, only position 4
                // does, because position 3 shares a row with 2.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = smallPadding;
                } else {
                    if (parent.getAdapter().getItemCount() % 2 == 0
                            && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 2) {
                        outRect.bottom = smallPadding;
                    }
                }

                // The outer side depends on the column: even positions get left padding and odd
                // get right, leaving the gap between columns at 0.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = smallPadding;
                } else {
                    outRect.right = smallPadding;
                }
            }


            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
        });
        getActivity().findViewById(R.id.toolbar_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarket();
            }
        });

        // Cleared on the first initViews run, so every later read sees false.
        boolean firstRequest = PrefUtils.getBoolean("firstRequest", true);
        if (firstRequest) {
            PrefUtils.putBoolean("firstRequest", false);
        }
    }

    /**
     * A null intent does nothing. The ad is requested only after the activity has been started.
     * showAd is unboxed, so it must not be null.
     */
    private void handleIntent(Intent intent,Boolean showAd) {
        if (intent != null) {
            startActivity(intent);
            if (showAd) {
                requestAd();
            }
        }
    }

    private void refreshJson() {
        Log.i("devnet", "HomeFragment refreshJson");
        // Each call starts a new thread that sleeps 500 ms; the finish calls are in finally so
        // both indicators close even when the sleep is interrupted.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
        thread.start();
    }

    private void requestAd() {
        // Users still within their first day use a separate action key.
        String actionKey = FirstOpenUtil.isWithinFirstDay()
                ? "click_ad_newuser_request"
                : "click_ad_request";
        CallResultAdHelper.getInstance(BaseApplication.getAppContext()).showAd(actionKey);
        // resetAd runs right after showAd with the same key.
        CallResultAdHelper.getInstance(BaseApplication.getAppContext()).resetAd(actionKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // only on the first resume after onActivityCreated
        if (!presenterInitialized) {
            presenter.syncService(getContext());
            presenterInitialized = true;
        }
        // Rebinds every visible item on each resume, but only once an adapter has been attached.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Immersive window flags are applied only on devices that report a navigation bar.
        if (ScreenUtils.hasNavigationBar(getActivity())) {
            ScreenUtils.setImmersiveWindowFlags(getActivity().getWindow());
        }
        Log.i("devnet", "onResume MainPresenter initRecycle");
        // Runs on every resume, so onThemesLoaded can arrive many times per view; after the first
        // it takes the notify branch.
        presenter.initThemes(getActivity());
    }

    @Override
    public MainPresenter getPresenter() {
        // Each call builds a new MainPresenter over a new ThemeRepository.
        return new MainPresenter(new ThemeRepository());
    }

    public void openMarket() {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://search?q=pub:Example Developer"));
            // If no app handles the market URI the ActivityNotFoundException is dropped without
            // output; any other exception is only printed.
            getActivity().startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        PhoneCallUtil.hasRequiredPermissions();
        // Reset here so a recreated view runs syncService again on its first resume.
        presenterInitialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next onThemesLoaded build a new one and attach it to the
        // recreated RecyclerView.
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onThemesLoaded(List lists) {
        // A null list only skips this log line; the adapter below is still created with it.
        if (lists != null) {
            Log.i("devnet", "HomeFragment setAdapter(List list):" + lists.size());
        }
        if (adapter != null) {
            // An existing adapter is not handed the new list; it is only told to rebind.
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ThemeListAdapter(getActivity(), lists);
            // When recyclerView is null the adapter is kept but not attached.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        // The launcher is set on every call, so both new and existing adapters have one; a tap
        // records the intent, reads the click-ad flag from FirebaseConfigUtil, then hands both to
        // handleIntent.
        adapter.setIntentLauncher(((context, intent) -> {
            pendingIntent = intent;
            pendingShowAd = FirebaseConfigUtil.shouldShowClickAd(context);
            handleIntent(pendingIntent, pendingShowAd);
        }));
    }
}
