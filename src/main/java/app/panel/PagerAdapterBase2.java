/*
 * Pager adapter over a list of channels, one ChannelFeedFragment per channel, with the channel id
 * as item id so tags and positions follow channels when the list changes. It must be a
 * TabPagerAdapter, as createFragment casts to it and reads its host ChannelFragment. Pages made
 * during an update, or targeted by the host's pending page transition, start locked, and
 * finishUpdate later unlocks them. Selection and layer types of feed fragments are kept in step
 * with the primary page.
 */
package app.panel;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.databinding.ListHeaderBinding;
import app.fragment.ManagedFragment;
import app.ui.ChannelFeedFragment;
import app.ui.ChannelFragment;
import app.ui.TabPagerAdapter;
import app.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import jp.zallelix.app.data.NodeChannel;
import jp.zallelix.app.model.cover.CoverManager;
import jp.zallelix.app.model.cover.CoverPanelModel;
import jp.zallelix.app.view.AppFrameLayout;
import jp.zallelix.app.view.AppViewPager;

public class PagerAdapterBase2 extends PagerAdapterBase {
    public final List<NodeChannel> channels;

    public PagerAdapterBase2(FragmentManager mng, ArrayList channels, AppViewPager pager) {
        super(mng, pager);
        this.channels = channels;
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final int getCount() {
        return this.channels.size();
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final int getItemPosition(Object payload) {
        // Other fragments, and feeds whose channel is no longer listed, get -2; otherwise the
        // index of the first channel with a matching id.
        if (!(payload instanceof ChannelFeedFragment)) {
            return -2;
        }
        int channelId = ((ChannelFeedFragment) payload).channelId();
        List<NodeChannel> list = this.channels;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i).id == channelId) {
                return i;
            }
        }
        return -2;
    }

    @Override // app.panel.PagerAdapterBase
    public final Object createItem(ViewGroup viewGroup, int i) {
        return super.createItem(viewGroup, i);
    }

    @Override // app.panel.PagerAdapterBase
    public final void finishUpdate() {
        super.finishUpdate();
        // Clears the lock on each feed fragment the FragmentManager lists and refreshes its
        // visibility; a fragment not yet listed keeps its lock.
        List<Fragment> fragments = this.fragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChannelFeedFragment) {
                ChannelFeedFragment baseFragment = (ChannelFeedFragment) fragment;
                if (baseFragment.locked) {
                    baseFragment.locked = false;
                    baseFragment.updateVisibility();
                }
            }
        }
    }

    @Override // jp.zallelix.app.view.ViewPagerBase.PagerAdapterObserver
    public final void setItemVisibility(int visibility, Object obj) {
        if (obj instanceof ChannelFeedFragment) {
            ChannelFeedFragment baseFragment = (ChannelFeedFragment) obj;
            ListHeaderBinding binding = baseFragment.binding;
            if (binding != null) {
                AppFrameLayout frameLayout = binding.coverFrame;
                if (visibility == 0) {
                    ViewUtils.setLayerTypeIfChanged(frameLayout, visibility);
                    ViewUtils.setLayerTypeIfChanged(baseFragment.binding.list, visibility);
                    return;
                }
                if (baseFragment.headerMode == 0) {
                    ViewUtils.setLayerTypeIfChanged(frameLayout, 0);
                    ViewUtils.setLayerTypeIfChanged(baseFragment.binding.list, visibility);
                } else {
                    ViewUtils.setLayerTypeIfChanged(frameLayout, visibility);
                    ViewUtils.setLayerTypeIfChanged(baseFragment.binding.list, 0);
                }
            }
        }
    }

    @Override // app.panel.PagerAdapterBase
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof ManagedFragment) {
            ManagedFragment fragment = (ManagedFragment) object;
            // Each listed feed fragment is selected only if it is the new primary page.
            for (Fragment f : this.fragmentManager.getFragments()) if (f instanceof ChannelFeedFragment) ((ChannelFeedFragment) f).setSelected(f == fragment);
            // The primary page is selected again directly, since a fragment still queued in an
            // uncommitted transaction is not in getFragments.
            if (fragment instanceof ChannelFeedFragment) ((ChannelFeedFragment) fragment).setSelected(true);
        }
    }

    @Override // app.panel.PagerAdapterBase
    public final boolean accepts(Fragment fragment) {
        return fragment instanceof ChannelFeedFragment;
    }

    @Override // app.panel.PagerAdapterBase
    public final Fragment createFragment(int position) {
        TabPagerAdapter adapter = (TabPagerAdapter) this;
        ChannelFeedFragment f = new ChannelFeedFragment();
        NodeChannel channel = adapter.channels.get(position);
        Bundle args = new Bundle();
        Integer channelId = channel.id;
        args.putSerializable(ChannelFeedFragment.ARG_CHANNEL, channelId);
        args.putBoolean(ChannelFeedFragment.ARG_SELECTABLE, true);
        // A page made between beginUpdate and finishUpdate starts locked until finishUpdate
        // unlocks it.
        if (adapter.paused && !f.locked) {
            f.locked = true;
            f.updateVisibility();
        }
        f.setArguments(args);
        ChannelFragment channelFragment = adapter.host;
        // A page made while the menu opens (the pager frozen, PagerOpenRunnable's jump) takes the
        // menu's mode too, so it does not count as shown (nor show its hint) under the menu.
        f.setCoverMode(channelFragment.isMenuMode() || pager.childrenFrozen);
        // hostChannel comes from the host's own list at the same position, so that list must have
        // an entry there.
        NodeChannel hostChannel = channelFragment.channels.get(position);
        ChannelFragment.PageTransitionHelper pageTransition = channelFragment.pageTransition;
        // Only when the host's pending transition targets this position and the channel id is 1:
        // the cover model is taken from CoverManager and cleared, so just one fragment gets it,
        // and the fragment becomes the transition's pending page and is locked.
        if (pageTransition != null && pageTransition.position == position && hostChannel.id == 1) {
            CoverPanelModel coverModel = CoverManager.getInstance(pageTransition.view.getContext()).currentModel.getAndSet(null);
            if (coverModel != null) {
                f.setCoverModel(coverModel);
                pageTransition.coverFragment = f;
            }
            pageTransition.pending = f;
            if (!f.locked) {
                f.locked = true;
                f.updateVisibility();
            }
        }
        adapter.applyPendingSelection(f, hostChannel.id);
        return f;
    }

    @Override // app.panel.PagerAdapterBase
    public final long itemIdFor(int i) {
        return this.channels.get(i).id;
    }
}
