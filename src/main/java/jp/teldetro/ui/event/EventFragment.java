/*
 * Shows a list of events grouped by category, with pull-to-refresh and a load-more footer.
 * onCreateView inflates the layout into binding. onActivityCreated wires the back button and the
 * refresh and load-more listeners, then starts the first load through resetAndLoad. loadEvents
 * asks TeldetroApi.fetchEventInfo for a batch, passing seenIds. Its callback inserts a header row
 * before each run of one category, records those categories in seenIds, and either builds a fresh
 * adapter or appends to events. An empty seenIds marks a load as the first one, so resetAndLoad
 * must clear it before a refresh.
 */
package jp.teldetro.ui.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.teldetro.R;
import jp.teldetro.auth.TeldetroApi;
import jp.teldetro.feed.EventFeed;
import jp.teldetro.databinding.ArticleItemBinding;
import jp.teldetro.databinding.HeaderTextBinding;
import jp.teldetro.databinding.ListFragmentBinding;
import jp.teldetro.ui.navigation.WebFragment;
import jp.teldetro.db.realm.EventRecord;
import jp.teldetro.category.Category;
import jp.teldetro.ui.parts.MyRecyclerView;
import jp.teldetro.util.UiHelper;

public final class EventFragment extends Fragment {
    /**
     * Callers create the fragment through factory.newInstance(), and the fragment takes no
     * arguments.
     */
    public static final EventFragmentFactory factory = new EventFragmentFactory(null);
    /**
     * Set in onCreateView and read through getBinding, which throws if it has not been set yet.
     */
    private ListFragmentBinding binding;
    private HashMap viewCache;
    private final String tag;
    // Marks rows that are category headers
    private final int headerType;
    /**
     * Holds the categories whose header was added during the current load cycle, in order and with
     * repeats. It is sent with each fetch and emptied by resetAndLoad. Its size decides whether an
     * answer starts a new list.
     */
    private List<String> seenIds;
    /**
     * Holds the rows shown by the adapter, headers included. getItemViewType and the click handler
     * index into this list, so its order must match the adapter's positions.
     */
    private List<EventFeed.Event> events;

    public static final class EventFragmentFactory {
        private EventFragmentFactory() {
        }

        /**
         * Lets the static factory field be built with a null marker argument; it only runs the
         * private constructor.
         */
        public EventFragmentFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final EventFragment newInstance() {
            return new EventFragment();
        }
    }

    public interface OnEventClickListener {
        void onEventClick(EventFeed.Event event);
    }

    /**
     * Binds event rows and header rows taken from events, and passes clicks to the listener given
     * at construction.
     */
    public final class EventAdapter extends MyRecyclerView.BindingListAdapter<EventFeed.Event, EventFragment.EventRowHolder, ViewDataBinding> {
        private final EventFragment.OnEventClickListener listener;

        @Override
        public int getItemViewType(int position) {
            // Any type from the base class other than the plain item type is passed through
            // unchanged. Only item rows are split here, into header and event layouts, by the -1
            // marker in dateUnixtime. Example: a row with dateUnixtime -1 gets event_header_row,
            // and any other value gets common_news_row.
            int viewType = super.getItemViewType(position);
            if (viewType != MyRecyclerView.BindingListAdapter.Companion.getViewTypeItem()) {
                return viewType;
            } else if (EventFragment.this.events.get(position).getDateUnixtime() == headerType) {
                return R.layout.event_header_row;
            } else {
                return R.layout.common_news_row;
            }
        }

        @Override
        public EventFragment.EventRowHolder createViewHolder(ViewDataBinding rowBinding) {
            return new EventFragment.EventRowHolder(rowBinding);
        }

        @Override
        public void bindItem(EventFragment.EventRowHolder holder, final EventFeed.Event event) {
            // The binding class, not the view type, chooses the branch. An event row shows only
            // its icon and title, with the date and tags hidden.
            if (holder.getBinding() instanceof ArticleItemBinding) {
                ((ArticleItemBinding) holder.getBinding()).iconView.setImageResource(R.drawable.ico_list_event);
                TextView titleTextView = ((ArticleItemBinding) holder.getBinding()).titleTextView;
                Intrinsics.checkNotNullExpressionValue(titleTextView, "holder.rowBinding.titleTextView");
                titleTextView.setText(event.getTitle());
                TextView dateTextView = ((ArticleItemBinding) holder.getBinding()).dateTextView;
                Intrinsics.checkNotNullExpressionValue(dateTextView, "holder.rowBinding.dateTextView");
                dateTextView.setVisibility(View.GONE);
                LinearLayout tagContainer = ((ArticleItemBinding) holder.getBinding()).tagContainer;
                Intrinsics.checkNotNullExpressionValue(tagContainer, "holder.rowBinding.tagContainer");
                tagContainer.setVisibility(View.GONE);
                ImageView unreadIcon = ((ArticleItemBinding) holder.getBinding()).unreadIcon;
                Intrinsics.checkNotNullExpressionValue(unreadIcon, "holder.rowBinding.unreadIcon");
                // The unread icon shows while EventRecord.DAO.isSaved is false for the event's
                // url. A call to notifyItemChanged rebinds the row and so re-reads this state.
                unreadIcon.setVisibility(!EventRecord.DAO.isSaved(event.getUrl()) ? View.VISIBLE : View.GONE);
                // A new click listener is set on each bind, so a recycled view always reports the
                // event currently bound to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        EventAdapter.this.listener.onEventClick(event);
                    }
                });
            } else if (holder.getBinding() instanceof HeaderTextBinding) {
                TextView headerTextView = ((HeaderTextBinding) holder.getBinding()).headerTextView;
                Intrinsics.checkNotNullExpressionValue(headerTextView, "holder.rowBinding.headerTextView");
                // A header row carries only its category, which becomes its text.
                headerTextView.setText(event.getCategory());
            }
        }

        @Override
        public int getItemLayoutId(int position) {
            // The argument is returned unchanged, so it must already be a layout id. The item view
            // types from getItemViewType() are layout ids.
            return position;
        }

        public EventAdapter(List<EventFeed.Event> list, EventFragment.OnEventClickListener listener) {
            super(list);
            this.listener = listener;
        }
    }

    public final class EventRowHolder extends MyRecyclerView.BindingViewHolder<ViewDataBinding> {
        public EventRowHolder(ViewDataBinding _rowBinding) {
            super(_rowBinding);
        }
    }

    /**
     * Emptying seenIds before fetching makes the next answer count as a first load, so the list
     * and adapter are replaced rather than appended to. The old rows stay in events until that
     * answer arrives.
     */
    private final void resetAndLoad() {
        this.seenIds = new ArrayList<>();
        this.loadEvents();
    }

    private final void loadEvents() {
        TeldetroApi api = TeldetroApi.INSTANCE;
        Context context = this.getContext();
        // The load needs an attached fragment. A null context makes checkNotNull throw before any
        // request is sent.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");

        // Callback handed to fetchEventInfo. invoke receives the fetched EventFeed, or null, and
        // forwards it to onLoaded.
        final class OnEventsLoaded extends Lambda implements kotlin.jvm.functions.Function1 {
            OnEventsLoaded() {
                super(1);
            }

            public final void onLoaded(EventFeed feed) {
                // A null feed stops the refresh spinner and the load-more footer and shows the
                // alert; events and seenIds are not touched. Load-more stays off until a refresh,
                // so a list resting at its end does not ask again at once.
                if (feed == null) {
                    EventFragment.getBinding(EventFragment.this).swipeRefreshLayout.setRefreshing(false);
                    EventFragment.getBinding(EventFragment.this).recyclerView.setLoadingMoreEnabled(false);
                    UiHelper uiHelper = UiHelper.INSTANCE;
                    Context dialogContext = EventFragment.this.getContext();
                    // A screen closed before the answer came has no context for the alert.
                    if (dialogContext == null) return;
                    String message = EventFragment.this.getResources().getString(R.string.network_error_message);
                    Intrinsics.checkNotNullExpressionValue(message, "resources.getString(jp.t…ng.network_error_message)");
                    UiHelper.showAlertDialog(dialogContext, "", message, null, null, null);
                } else {
                    // This is read before the loop below adds categories, so it reflects seenIds
                    // as sent with the request. If the first answer holds no events, seenIds stays
                    // empty and the next answer is again handled as a first load.
                    boolean firstLoad = EventFragment.this.seenIds.size() == 0;
                    // The batch is stored through EventRecord.DAO before any rows are built from
                    // it.
                    EventRecord.DAO.saveEvents(feed, false);
                    List<EventFeed.Event> newEvents = new ArrayList<>();

                    // Insert a header row whenever the category changes
                    for (EventFeed.Event event : feed.getEvents()) {
                        // The check compares with the last row added so far, which may be the
                        // header just inserted, so consecutive events of one category share one
                        // header. Example: categories A, A, B give rows headerA, e1, e2, headerB,
                        // e3 and add A and B to seenIds. It only looks inside this batch, so a
                        // later batch that starts with B adds another B header and another B to
                        // seenIds.
                        if (newEvents.size() == 0 || !((EventFeed.Event) kotlin.collections.CollectionsKt.last(newEvents)).getCategory().equals(event.getCategory())) {
                            EventFeed.Event header = new EventFeed.Event();
                            header.setCategory(event.getCategory());
                            header.setDateUnixtime(headerType);
                            newEvents.add(header);
                            EventFragment.this.seenIds.add(event.getCategory());
                        }
                        newEvents.add(event);
                    }
                    if (firstLoad) {
                        // The new list replaces the old one, so a refresh drops every row from
                        // earlier loads.
                        EventFragment.this.events = newEvents;
                        // On click, the handler marks the event hidden in EventRecord and asks the
                        // adapter to rebind that row, so its unread icon is read again. It then
                        // opens the event in WebFragment with its title, date and url.
                        EventAdapter adapter = EventFragment.this.new EventAdapter(EventFragment.this.events, new EventFragment.OnEventClickListener() {
                            @Override
                            public void onEventClick(EventFeed.Event event) {
                                Intrinsics.checkNotNullParameter(event, "event");
                                Log.d(tag, "onClickRow: " + event.getTitle());
                                EventRecord.DAO.markHidden(event.getUrl());
                                RecyclerView recyclerView = EventFragment.getBinding(EventFragment.this).recyclerView;
                                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                                RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                                if (recyclerAdapter != null) {
                                    // indexOf finds the row by equals in the fragment's events
                                    // list, so this position is right only while that list matches
                                    // the adapter's positions.
                                    recyclerAdapter.notifyItemChanged(events.indexOf(event));
                                }

                                WebFragment.WebFragmentFactory.showIn(EventFragment.this, event.getTitle(), event.getDate(), event.getUrl(), Category.Event);
                            }
                        });
                        EventFragment.getBinding(EventFragment.this).recyclerView.setMyRecyclerViewAdapter(adapter);
                        EventFragment.getBinding(EventFragment.this).swipeRefreshLayout.setRefreshing(false);
                        // Load-more is switched on once a first list exists. The append branch
                        // below switches it off when a batch comes back empty.
                        EventFragment.getBinding(EventFragment.this).recyclerView.setLoadingMoreEnabled(true);
                    } else {
                        EventFragment.this.events.size();
                        // Appending keeps the existing positions. notifyDataSetChanged then
                        // redraws every row, because the batch may have added both header and
                        // event rows.
                        EventFragment.this.events.addAll(newEvents);
                        RecyclerView recyclerView = EventFragment.getBinding(EventFragment.this).recyclerView;
                        Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                        if (recyclerAdapter != null) {
                            recyclerAdapter.notifyDataSetChanged();
                        }

                        // The footer is hidden after each appended batch. An empty batch also
                        // turns load-more off until a refresh with events turns it on again.
                        EventFragment.getBinding(EventFragment.this).recyclerView.hideLoadMore();
                        if (newEvents.size() == 0) {
                            EventFragment.getBinding(EventFragment.this).recyclerView.setLoadingMoreEnabled(false);
                        }
                    }
                }
            }

            @Override
            public Object invoke(Object result) {
                this.onLoaded((EventFeed) result);
                return Unit.INSTANCE;
            }
        }

        // The request gets the same seenIds list that the callback later extends.
        api.fetchEventInfo(context, this.seenIds, new OnEventsLoaded());
    }

    /**
     * Load-more fetches again with the current seenIds, without clearing it, so the answer is
     * appended to events.
     */
    private final void loadMoreEvents() {
        Log.d(this.tag, "onLoadMore: " + this.seenIds);
        this.loadEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        UiHelper uiHelper = UiHelper.INSTANCE;
        uiHelper.scaleToDesignWidth(getActivity());
        // The event_fragment layout is inflated and cast to ListFragmentBinding, so that layout
        // must produce this binding class or the cast throws.
        ViewDataBinding inflated = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.event_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "DataBindingUtil.inflate(…agment, container, false)");
        this.binding = (ListFragmentBinding) inflated;
        ListFragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            return fragmentBinding.getRoot();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ListFragmentBinding fragmentBinding = this.binding;
        if (fragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            fragmentBinding.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FragmentActivity activity = EventFragment.this.getActivity();
                    if (activity != null) {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {
                            fragmentManager.popBackStack();
                        }
                    }
                }
            });
            fragmentBinding = this.binding;
            if (fragmentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } else {
                fragmentBinding.recyclerView.setHasFixedSize(false);
                // The first load starts here, before the refresh and load-more listeners are set.
                this.resetAndLoad();
                fragmentBinding = this.binding;
                if (fragmentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    fragmentBinding.swipeRefreshLayout.setColorSchemeResources(R.color.darkBgColor, R.color.darkBgColor, R.color.darkBgColor, R.color.darkBgColor);
                    fragmentBinding = this.binding;
                    if (fragmentBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        // A pull restarts from an empty seenIds and takes the same path as the
                        // first load.
                        fragmentBinding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public final void onRefresh() {
                                EventFragment.this.resetAndLoad();
                            }
                        });
                        fragmentBinding = this.binding;
                        if (fragmentBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        } else {
                            // Load-more keeps the seenIds collected so far, so its answer is
                            // appended rather than replacing the list.
                            fragmentBinding.recyclerView.setEventListener(new MyRecyclerView.LoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    EventFragment.this.loadMoreEvents();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Static accessor used by the callbacks and listeners. It throws
     * UninitializedPropertyAccessException when called before onCreateView has set binding.
     */
    public static final ListFragmentBinding getBinding(EventFragment fragment) {
        ListFragmentBinding fragmentBinding = fragment.binding;
        if (fragmentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        } else {
            return fragmentBinding;
        }
    }

    /**
     * seenIds and events start empty, so the first answer with events builds the adapter.
     */
    public EventFragment() {
        this.tag = "EventFragment";
        this.headerType = -1;
        this.seenIds = new ArrayList<>();
        this.events = new ArrayList<>();
    }
}
