/*
 * Shows one journey container as an abstract ViewPager page whose subclass supplies the parent
 * view, the rendering and override choices. newInstance gets the concrete subclass from
 * JourneyConfig and stores the container as JSON plus its index in the arguments.
 * onActivityCreated then calls rebuild, which parses the JSON and builds the widgets. For each
 * widget it renders it, restores the answer saved in the session for this container, wires action
 * widgets to JourneyFragment.performAction, and sorts it into the input, text or video lists. The
 * ViewPager callbacks use those lists: selection fills placeholder text and prepares signature
 * canvases, scrolling away stops videos, and idling focuses the first empty input. getAnswers
 * gathers current values keyed by meta key, and the JourneyFragment is always reached through the
 * host activity.
 */
package us.ixbebex.util.journey.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import us.ixbebex.util.ViewUtil;
import us.ixbebex.util.journey.JourneyConfig;
import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.activity._JourneyActivity;
import us.ixbebex.util.journey.model.answer.PathItem;
import us.ixbebex.util.journey.model.answer.Session;
import us.ixbebex.util.journey.model.journey.Container;
import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.journey.util.JourneyGsonUtil;
import us.ixbebex.util.journey.util.SessionUtil;
import us.ixbebex.util.journey.util.WidgetUtil;
import us.ixbebex.util.view.util.ViewPagerOnFragmentChangeListener;
import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget._WidgetUtil;
import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties.Condition;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.view.InkView;
import us.ixbebex.util.widget.widget.EditTextWidget;
import us.ixbebex.util.widget.widget.SignatureWidget;
import us.ixbebex.util.widget.widget.TextWidget;
import us.ixbebex.util.widget.widget.VideoPlayerTileWidgetView;
import us.ixbebex.util.widget.widget.VideoPlayerWidget;
import us.ixbebex.util.widget.widget._Widget;
import us.ixbebex.util.widget.widget.behavior._ActionWidget;
import us.ixbebex.util.widget.widget.behavior._ChoiceInputWidget;
import us.ixbebex.util.widget.widget.behavior._GroupWidget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;
import us.ixbebex.util.widget.widget.behavior._MultipleInputWidget;

public abstract class _NodeFragment extends Fragment implements ViewPagerOnFragmentChangeListener.ViewPagerFragment {
	private final String TAG = _NodeFragment.class.getSimpleName();
	/**
	 * Holds only the top-level widgets returned by buildWidgets; children of group widgets are
	 * reached through getAllWidgets.
	 */
	private List<_Widget<JourneyAppProperties, ?, ?>> mRootWidgets;
	private List<_InputWidget<JourneyAppProperties, ?, ?, ?>> mInputWidgets;
	private List<TextWidget<JourneyAppProperties>> mTextWidgets;
	private List<VideoPlayerWidget> mVideoPlayerWidgets;
	private int mIndex;
	private Container container;
	/**
	 * Null when the arguments hold no container; the scroll-away and idle callbacks check it and
	 * do nothing for such a page.
	 */
	private String mContainerId;
    //views
    private FrameLayout rootView;

	/**
	 * rebuild compares the processor's parentView with this result by identity, so a widget counts
	 * as a root widget only when this returns the very view it was built into.
	 */
	protected abstract ViewGroup getWidgetParentViewType();
    protected abstract void renderWidget(_Widget widget, JourneyAppProperties appProperties, _WidgetPropertiesModel widgetProperties, boolean isRootWidget);
    /**
     * Results may arrive on any thread; both callers switch to the UI thread, and a null list
     * means keep the existing choices.
     */
    protected abstract void getOverrideChoices(String metaKey, OverrideChoicesCallback callback);
    /**
     * Called at the start of rebuild, before the widget lists are replaced.
     */
    protected abstract void clear();

    public interface OverrideChoicesCallback {
        public void result(List<ChoiceProperties.Choice> choices);
    }

	private enum Arguments {
		container, index
	}

	/**
	 * Allows a NodeFragment sub-class to affect navigation when a choice widget selects an item. Returns false by
	 * default; a sub-class that handles navigation itself should return true.
	 */
	protected boolean getChoiceAffectsNavigation(String metaKey)
    {
		return false;
	}

	public static _NodeFragment newInstance(Container container, int index) {
		_NodeFragment containerFragment = JourneyConfig.getInstance().getNodeFragmentInstantiator().newNodeFragment();
		// An empty Bundle must be set before updateWith, because updateWith writes into
		// getArguments.
		containerFragment.setArguments(new Bundle());

		containerFragment.updateWith(container, index);
		return containerFragment;
	}

	protected void updateWith(Container container, int index) {
		// A null container is stored as a null string, which makes rebuild build nothing and leave
		// mContainerId null.
		getArguments().putString(Arguments.container.name(), container == null ? null : JourneyGsonUtil.getGson().toJson(container));
		getArguments().putInt(Arguments.index.name(), index);
	}

	@Override public void onViewPagerFragmentSelected() {
		// The JourneyFragment is told first, then placeholder text is rebuilt from the current
		// session values, then each signature canvas is initialized.
		Log.d(TAG,"vp selected");
		//signal to fragment
		getJourneyFragment().onSelected(this);
		//set text resources
		updateTextViews();
		updateChoiceLists();
		initializeSignatureWidgetCanvas();
	}

	@Override public void onViewPagerFragmentDeselected() {
		getJourneyFragment().onDeselected(this);
	}

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootView = (FrameLayout)view.findViewById(R.id.root_view);
    }

    @Override public void onViewPagerFragmentScrollAway() {
		//stop videos and hide keyboard
		if (mContainerId != null) {
			// Each video widget's view is cast to VideoPlayerTileWidgetView, so a video widget
			// with any other view type throws here.
			for (VideoPlayerWidget<?> videoPlayerWidget : mVideoPlayerWidgets) {
				Log.d(TAG, "scrolling away from a video widget");
				VideoPlayerTileWidgetView view = (VideoPlayerTileWidgetView) videoPlayerWidget.getView();
				view.setPlaying(false);
				view.showMediaController(false);
			}
			ViewUtil.hideKeyboard(getActivity());
		}
	}

	@Override public void onViewPagerFragmentIdle() {
		if (mContainerId != null) {
			for (VideoPlayerWidget<?> videoPlayerWidget : mVideoPlayerWidgets) {
				((VideoPlayerTileWidgetView) videoPlayerWidget.getView()).showMediaController(true);
			}
			// Focus moves only once the pager has settled, not while it is still scrolling.
			selectFirstEmptyInputWidget();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rebuild needs getActivity, resources and the JourneyFragment through the host activity,
		// so it runs only once the activity exists.
		rebuild();
	}

	protected void refresh() {
		// Skipped without a view; answers is null when the session has no path item for this
		// container, in which case values are left as they are.
		if (getView() == null) return;

		final Map<String, String> answers = getSavedAnswers(mContainerId);

		for (final _InputWidget<JourneyAppProperties, ?, ?, ?> widget : mInputWidgets) {
			refresh(widget, answers);
		}
	}

	/**
	 * Applies navigation behaviour and override choices to choice widgets, then restores the saved value.
	 */
	private void refresh(final _Widget<JourneyAppProperties, ?, ?> widget, final Map<String, String> answers) {
		// For choice widgets the saved value is restored only after the override choices arrive,
		// so it is matched against the final choice list; other widgets restore immediately.
		if(widget instanceof _ChoiceInputWidget){
			final _ChoiceInputWidget choiceInputWidget = (_ChoiceInputWidget)widget;
			choiceInputWidget.setChoiceAffectsNavigation(getChoiceAffectsNavigation(widget.getAppProperties().getMetaKey()));
            getOverrideChoices(widget.getAppProperties().getMetaKey(), new OverrideChoicesCallback() {
                    @Override
                    public void result(final List<ChoiceProperties.Choice> choices)
                    {
                        // The saved value is restored on the UI thread, after the choices it picks from.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                // A null result keeps the widget's own choices and only restores
                                // the value.
                                if(choices != null) {
                                    choiceInputWidget.setChoices(choices);
                                }
                                restoreValue(widget, answers);
                            }
                        });
                    }
                });
		}else{
			restoreValue(widget, answers);
		}
	}

	private void restoreValue(_Widget<JourneyAppProperties, ?, ?> widget, Map<String, String> answers){
		// A meta key missing from the map passes null to setValueFromString.
		if ((null != answers) && (widget instanceof _InputWidget)) {
			final String metaKey = getMetaKey(widget);
			String answer = answers.get(metaKey);
			((_InputWidget) widget).setValueFromString(answer);
		}
	}

	protected void rebuild() {
		Log.d(TAG, "rebuilding");
		// Reset first, so a page whose arguments hold no container stays marked empty and skips
		// the pager callbacks.
		mContainerId = null;
		clear();
		mRootWidgets = new ArrayList<>();
		mInputWidgets = new ArrayList<>();
		mTextWidgets = new ArrayList<>();
		mVideoPlayerWidgets = new ArrayList<>();


		String containerJson = getArguments().getString(Arguments.container.name());
		// Bundle.getInt returns 0 when the index key is absent.
		mIndex = getArguments().getInt(Arguments.index.name());
		if (containerJson != null) {


			int margin = (int) getResources().getDimension(R.dimen.single_margin);

			container = JourneyGsonUtil.getGson().fromJson(containerJson, Container.class);
			mContainerId = container.getId();

            // Read once before building and shared by every widget's refresh in the processor.
            final Map<String, String> answers = getSavedAnswers(this.mContainerId);
            mRootWidgets = WidgetUtil.getInstance().buildWidgets(
                    container.getWidgetModels(),
                    getWidgetParentViewType(),
                    new BuildWidgetInfo<>(
                            JourneyAppProperties.class,
                            margin,
                            getActivity(),
                            getChildFragmentManager(),
                            new _WidgetUtil.WidgetProcessor<JourneyAppProperties>() {
                                @Override
                                public void processWidget(_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View> widget, ViewGroup parentView, JourneyAppProperties appProperties, _WidgetPropertiesModel widgetProperties) {
                                    // isRootWidget is true only when the widget's parent is
                                    // exactly the view from getWidgetParentViewType.
                                    renderWidget(widget, appProperties, widgetProperties, parentView == getWidgetParentViewType());
                                    refresh(widget, answers);

                                    if(widget instanceof _ActionWidget) {
                                        ((_ActionWidget)widget).setupActionPerformer(new _ActionWidget.ActionPerformer() {
                                            @Override
                                            public void doAction(String action, String value, String resultAction)
                                            {
                                                getJourneyFragment().performAction(action, value, resultAction, _NodeFragment.this);
                                            }
                                        });
                                    }
                                    // The else-if chain puts a widget into at most one list,
                                    // checked in this order, so an input widget never lands in the
                                    // text or video list.
                                    if (widget instanceof _InputWidget) {
                                        mInputWidgets.add((_InputWidget) widget);
                                    } else if (widget instanceof TextWidget) {
                                        mTextWidgets.add((TextWidget) widget);
                                    } else if (widget instanceof VideoPlayerWidget) {
                                        mVideoPlayerWidgets.add((VideoPlayerWidget) widget);
                                    }
                                }
                            }
                    )
            );
            // Runs after every widget exists, because it walks getAllWidgets including nested
            // group children.
            updateWidgetsEnabled();
		}
	}

    /**
     * Passes the container's condition name and trigger to every registered handler together with
     * this page; it needs rebuild to have parsed a container whenever handlers are registered, and
     * does nothing when the container has no condition.
     */
    public void updateConditionalContainers()
    {
        Log.d(TAG,""+getContainerId());
        List<JourneyConfig.ConditionHandler> conditionHandlers = JourneyConfig.getInstance().getConditionhandlers();
        for(JourneyConfig.ConditionHandler handler: conditionHandlers) {
			Condition condition = container.getCondition();
			if (condition != null) {
				Log.d(TAG, condition.getName());
				handler.handle(
						container.getCondition().getName(),
						container.getCondition().getTriggerOn(),
						this);
			}
        }
    }

	private void initializeSignatureWidgetCanvas()
	{
		for(_InputWidget inputWidget:mInputWidgets)
		{
			if(inputWidget instanceof SignatureWidget)
			{
				SignatureWidget widget = (SignatureWidget)inputWidget;
				// The InkView is looked up by id inside the signature widget's own view.
				InkView inkView = (InkView) widget.getView().findViewById(us.ixbebex.util.widget.R.id.signature_inkview);
				inkView.initializeCanvas();
			}
		}
	}

	/**
	 * Shared by all callbacks for one text widget: counter is the number of outstanding callbacks
	 * and doneCounting marks that the last placeholder has been requested.
	 */
	private class UpdateTextViewsCounter {
		int counter = 0;
		boolean doneCounting = false;
	}

	private void updateTextViews() {
		Map<String, String> allValues = SessionUtil.getAllValues(this.getJourneyFragment().getSession(), true);
		for (final TextWidget<JourneyAppProperties> textWidget : mTextWidgets) {

			// Placeholders are wrapped in "%%", so after splitting every odd index is a meta key;
			// for example "Hi %%name%%!" gives ["Hi ", "name", "!"], and only parts[1] is
			// replaced.
			if (textWidget.getWidgetProperties().getText().contains("%%")) {
				final String[] parts = TextUtils.split(textWidget.getWidgetProperties().getText(), "%%");
				final UpdateTextViewsCounter counter   = new UpdateTextViewsCounter();
				for (int i = 1; i < parts.length; i += 2) {
					final int iFinal = i;
					final String metaKey = parts[i];
					final String value = allValues.get(metaKey);

					counter.counter++;
					// With 5 parts, i takes 1 and 3; at i = 3, 3 + 2 >= 5, so doneCounting is set
					// before the last request is made.
					if (i + 2 >= parts.length) {
						counter.doneCounting = true;
					}

					getOverrideChoices(metaKey, new OverrideChoicesCallback() {
						@Override
						public void result(final List<ChoiceProperties.Choice> overrideChoices)
						{
							// Counted and shown on the UI thread, whichever thread answers.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run()
								{
									List<ChoiceProperties.Choice> choices = overrideChoices;
									// Because doneCounting is set before the last request, a
									// callback that completes early for an earlier placeholder
									// cannot set the text while others are still outstanding.
									counter.counter--;
									if(choices == null) {
										// The fallback needs a widget model for every placeholder
										// meta key in the JourneyFragment's map, since get returns
										// null for an unknown key.
										choices = getJourneyFragment().getModelsByMetaKey().get(metaKey).getWidgetProperties(ChoiceProperties.class).getChoices();
									}

									String choiceText = value;
									if(choices != null) {
										for (ChoiceProperties.Choice choice : choices) {
											// A matching choice swaps the stored value for its
											// display text and the last match wins; with no match
											// the raw value is used.
											if (TextUtils.equals(value, choice.getValue())) {
												choiceText = choice.getText();
											}
										}
									}
									parts[iFinal] = choiceText;

									if (counter.counter == 0 && counter.doneCounting) {
										Log.d(TAG, "complete string "+TextUtils.join("", parts));
										String text = TextUtils.join("", parts);
										// The joined text is parsed as HTML, so markup in the
										// template or in the substituted values is rendered.
										Spanned htmlAsSpanned = Html.fromHtml(text);
										((TextView) textWidget.getView()).setText(htmlAsSpanned);
									}
								}
							});
						}
					});
				}
			}
		}
	}

	private void updateChoiceLists() {
	}

	public List<_InputWidget<JourneyAppProperties, ?, ?, ?>> getInputWidgets() {
		return mInputWidgets;
	}

	public String getContainerId() {
		return mContainerId;
	}

	public int getIndex() {
		return mIndex;
	}

	public List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> getWidgets() {
		// Returns the field itself under a widened generic type through a raw cast, so callers see
		// the page's own list.
		return (List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>>) (List) mRootWidgets;
	}

	public List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> getAllWidgets() {
		return getAllWidgets((List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>>)(List)mRootWidgets);
	}

	/**
	 * Flattens depth first, each group followed by its children; for example [A, G(B, C), D]
	 * becomes [A, G, B, C, D].
	 */
	private List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> getAllWidgets(List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> widgets) {
		List<_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View>> childWidgets = new ArrayList<>();
		for (_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View> widget : widgets) {
			childWidgets.add(widget);
			if (widget instanceof _GroupWidget) {
				_GroupWidget<JourneyAppProperties, ?, ?> groupWidget = (_GroupWidget<JourneyAppProperties, ?, ?>) widget;
				childWidgets.addAll(getAllWidgets(groupWidget.getWidgets()));
			}
		}
		return childWidgets;
	}

	public void updateWidgetsEnabled() {
		// One flag from the JourneyFragment is applied to every input widget at any depth.
		boolean enabled = this.getJourneyFragment().isWidgetsEnabled(this);

		for (_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View> widget : getAllWidgets()) {
			if (widget instanceof _InputWidget) {
				_InputWidget inputWidget = (_InputWidget) widget;
				inputWidget.setEnabled(enabled);
			}
		}
	}

	private void selectFirstEmptyInputWidget() {
        for (_InputWidget<JourneyAppProperties, ?, ?, ?> inputWidget : mInputWidgets)
        {
            // Signature widgets are never auto-focused, even when empty.
            if (inputWidget instanceof SignatureWidget)
            {
                continue;
            }
            // Only the first empty input gets focus, and the keyboard is shown only when it is an
            // EditTextWidget.
            if (TextUtils.isEmpty(inputWidget.getValueAsString())) {
                inputWidget.getView().requestFocus();
                if (inputWidget instanceof EditTextWidget)
                {
                    ViewUtil.showKeyboard(inputWidget.getView());
                }
                break;
            }
        }
	}

	public Map<String, String> getAnswers() {
		Map<String, String> answers = new HashMap<>();
		// Walks all nested widgets; a widget matching several checks below contributes an entry
		// for each, and a later put with the same key overwrites an earlier one.
		for (_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends View> widget : this.getAllWidgets()) {

			if(widget instanceof _InputWidget){
				_InputWidget inputWidget = (_InputWidget)widget;
				String metaKey = getMetaKey(widget);
				// An input widget without a meta key is stored under the null key, which HashMap
				// accepts.
				answers.put(metaKey, inputWidget.getValueAsString());
			}

			if(widget instanceof VideoPlayerWidget){
				VideoPlayerWidget videoWidget = (VideoPlayerWidget)widget;
				String metaKey = getMetaKey(widget);
				// The video's current position is stored as its decimal string.
				answers.put(metaKey, ""+videoWidget.getCurrentPosition());
				Log.d(TAG, "storing file duration for metakey : "+metaKey+" of video "+videoWidget.getCurrentPosition());
			}

			if(widget instanceof _MultipleInputWidget) {
				Map<String, String> values = ((Map<String, String>)((_MultipleInputWidget)widget).getValue());
				for (String value : values.keySet()) {
					answers.put(value, values.get(value));
				}
			}
		}

		return answers;
	}

	private Map<String, String> getSavedAnswers(String containerId){
		Map<String,String> answers = null;
        JourneyFragment frag = getJourneyFragment();
		Session session = frag.getSession();

		// Takes the first path item whose container id matches; TextUtils.equals treats two nulls
		// as equal.
		List<PathItem> pathItems = session.getPathItems();
		Iterator<PathItem> iterator = pathItems.iterator();

		while (iterator.hasNext()) {
			PathItem pathItem = iterator.next();
			if(TextUtils.equals(containerId, pathItem.getContainerId())){
				answers = pathItem.getAnswers();
				break;
			}
		}

		return answers;
	}

	/**
	 * Only input and video widgets can yield a meta key; every other widget, or one whose app
	 * properties lack a key, gives null.
	 */
	private String getMetaKey(_Widget<JourneyAppProperties, ? extends _WidgetPropertiesModel, ? extends  View> widget) {
		if(widget instanceof _InputWidget) {
			JourneyAppProperties appProperties = widget.getAppProperties();
			if(appProperties != null && appProperties.getMetaKey() != null) {
				return appProperties.getMetaKey();
			}
		}

		if(widget instanceof VideoPlayerWidget){
			JourneyAppProperties appProperties = widget.getAppProperties();
			if(appProperties != null && appProperties.getMetaKey() != null) {
				return appProperties.getMetaKey();
			}
		}

		return null;
	}

    public JourneyFragment getJourneyFragment()
    {
        // The host activity is cast to _JourneyActivity, so this throws when the fragment sits in
        // any other activity.
        return ((_JourneyActivity)getActivity()).getJourneyFragment();
    }

    public FrameLayout getRootView()
    {
        return rootView;
    }
}
