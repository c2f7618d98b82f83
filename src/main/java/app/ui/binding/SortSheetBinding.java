/*
 * Packs several unrelated roles into one class whose six Object fields are reused per role, with
 * variant recording which constructor ran. Variants 0 to 4 hold a layout root in target and child
 * views in the others, and inflate builds variant 4 from the sort sheet layout, failing on the
 * first missing child. Variant 8 gates click and impression reports on a flag that reportView sets
 * once, while the two setters fill callback and state for build. Variant 9 wraps a TaskRunner and
 * futures, and its chaining methods return new instances instead of changing this one; static
 * helpers match PeriodIds against a player and format an event script.
 */
package app.ui.binding;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dp.autoclose.R;
import com.google.android.gms.internal.ads.b7_2;
import com.google.android.gms.internal.ads.b9;
import com.google.android.gms.internal.ads.c7_2;
import com.google.android.gms.internal.ads.l0_2;
import com.google.android.gms.internal.ads.l5_2;
import com.google.android.gms.internal.ads.l7;
import com.google.android.gms.internal.ads.p2_2;
import com.google.android.gms.internal.ads.q7;
import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.s1_2;
import com.google.android.gms.internal.ads.s8;
import com.google.android.gms.internal.ads.w2_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdClickListener;
import ads.AdComponent;
import ads.AdComponentImpl;
import ads.AdExecutors;
import ads.AdFuture;
import ads.AdModule;
import ads.AdSession;
import ads.AppComponent;
import ads.AsyncTransform;
import ads.CallbackFunction;
import ads.ClickListenerSet;
import ads.ClippingConfig;
import ads.ClockModule;
import ads.ComponentBuilder;
import ads.DefaultTaskRunner;
import ads.FailureHandler;
import ads.Flag;
import ads.FlagStore;
import ads.Flags;
import ads.FutureFunction;
import ads.ImpressionListenerSet;
import ads.ImpressionTracker;
import ads.ListenerModule;
import ads.ListeningExecutor;
import ads.LiveConfig;
import ads.LoggingModule;
import ads.MapBuilder;
import ads.MediaItem;
import ads.MediaMetadata;
import ads.Period;
import ads.PeriodId;
import ads.PlaybackConfig;
import ads.Player;
import ads.RendererFactory;
import ads.Reporter;
import ads.RequestContext;
import ads.ResultCallback;
import ads.TaskRunner;
import ads.Timeline;
import ads.TrackedTask;
import ads.VariantModule;
import ads.ViewModule;
import ads.ViewOptions;
import events.ViewEventListener;
import futures.CallbackRunner;
import logging.ErrorLogger;
import support.ScriptFormatter;
import tasks.CompletionListener;
import views.ViewFinder;

public final class SortSheetBinding implements ComponentBuilder, ViewEventListener {
  // Tells which of the roles below this instance fills; every constructor sets its own value.
  public int variant;
  public Object items;
  public Object extras;
  public Object callback;
  public Object state;
  public Object target;
  public Object label;

  /**
   * Variant 10 starts from empty immutable collections instead of nulls, so reading these fields
   * as collections does not throw NullPointerException.
   */
  public SortSheetBinding() {
    variant = 10;
    items = Collections.emptyList();
    extras = Collections.emptyMap();
    callback = Collections.emptyList();
    state = Collections.emptyList();
  }

  /**
   * Fields follow roles, not parameter order: installDate goes to extras and name to items.
   */
  public SortSheetBinding(LinearLayout rootView, MaterialRadioButton appSize,
      MaterialRadioButton installDate, MaterialRadioButton name, MaterialButton sheetDone,
      RadioGroup sortRadio) {
    variant = 4;
    this.target = rootView;
    this.label = appSize;
    this.extras = installDate;
    this.items = name;
    this.callback = sheetDone;
    this.state = sortRadio;
  }

  public SortSheetBinding(ScrollView rootView, TextView titleText, EditText nameField,
      EditText valueField, TextInputLayout nameLayout, TextInputLayout valueLayout) {
    variant = 0;
    this.target = rootView;
    this.label = titleText;
    this.extras = nameField;
    this.items = valueField;
    this.callback = nameLayout;
    this.state = valueLayout;
  }

  /**
   * Unlike the other view variants, label holds the message text here and extras holds the action
   * button.
   */
  public SortSheetBinding(ScrollView rootView, MaterialButton actionButton, ImageView iconImage,
      ImageView statusImage, TextView messageText, CircularProgressIndicator progressIndicator) {
    variant = 2;
    this.target = rootView;
    this.extras = actionButton;
    this.items = iconImage;
    this.callback = statusImage;
    this.label = messageText;
    this.state = progressIndicator;
  }

  public SortSheetBinding(ConstraintLayout rootView, TextView titleText, TextView subtitleText,
      ImageView iconImage, ImageView badgeImage, ImageView arrowImage) {
    variant = 3;
    this.target = rootView;
    this.label = titleText;
    this.extras = subtitleText;
    this.items = iconImage;
    this.callback = badgeImage;
    this.state = arrowImage;
  }

  public SortSheetBinding(ConstraintLayout rootView, TextView titleText, MaterialButton actionButton,
      ImageView iconImage, ProgressBar progressBar, TextView statusText) {
    variant = 1;
    this.target = rootView;
    this.label = titleText;
    this.extras = actionButton;
    this.items = iconImage;
    this.callback = progressBar;
    this.state = statusText;
  }

  /**
   * Variant 7 sets only label; the other five fields stay null.
   */
  public SortSheetBinding(String label) {
    variant = 7;
    this.label = label;
  }

  /**
   * Variant 6 sets only target, which build later reads as the AppComponent.
   */
  public SortSheetBinding(AppComponent component) {
    variant = 6;
    this.target = component;
  }

  /**
   * Variant 11 stores the period in target and sets label and extras to the static values l7.r and
   * q7.t.
   */
  public SortSheetBinding(Period period) {
    variant = 11;
    this.target = period;
    label = l7.r;
    extras = q7.t;
  }

  public SortSheetBinding(ClickListenerSet clickListeners, ImpressionListenerSet impressionListeners,
      ImpressionTracker impressionTracker, w2_2 viewRecorder, p2_2 impressionRecorder) {
    variant = 8;
    // Starts false; reportView flips it once, and reportClick and reportImpression do nothing
    // until it has.
    state = new AtomicBoolean(false);
    this.target = clickListeners;
    this.label = impressionListeners;
    this.extras = impressionTracker;
    this.items = viewRecorder;
    this.callback = impressionRecorder;
  }

  public SortSheetBinding(TaskRunner runner, Object target, String label, AdFuture input,
      List items, AdFuture future) {
    // In variant 9, state holds the runner whose executor and scheduler the chaining methods
    // reuse, extras holds the input future that observe listens to, and callback holds the future
    // that each chaining method replaces.
    variant = 9;
    state = runner;
    this.target = target;
    this.label = label;
    this.extras = input;
    this.items = items;
    this.callback = future;
  }

  public SortSheetBinding(TaskRunner runner, Object target, AdFuture input, List items,
      AdFuture future) {
    // Leaves label null, so observe later takes the id from the target.
    this(runner, target, null, input, items, future);
  }

  public SortSheetBinding(RequestContext requestContext, AdSession session,
      RendererFactory rendererFactory, ViewOptions viewOptions, VariantModule settings,
      Reporter reporter) {
    // Variant 5 keeps six collaborators, with requestContext in extras and session in target.
    variant = 5;
    this.extras = requestContext;
    this.target = session;
    this.items = rendererFactory;
    this.label = viewOptions;
    this.callback = settings;
    this.state = reporter;
  }

  /**
   * Every branch casts target to View. The variant 0 to 4 constructors store their root view
   * there; other variants throw ClassCastException.
   */
  public View getRoot() {
    switch (variant) {
      case 1:
        return (View) target;
      default:
        return (View) target;
    }
  }

  public static SortSheetBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent and not attached, so the sheet's root is returned as is.
    View root = inflater.inflate(R.layout.sheet_sort_apps, null, false);
    int id;
    missingId: {
      // id is updated before each lookup, so after a break out of the labelled block it names the
      // first child that was missing.
      id = R.id.app_size;
      MaterialRadioButton appSize = (MaterialRadioButton) ViewFinder.findChildViewById(root, id);
      if (appSize == null) {
        break missingId;
      }
      id = R.id.install_date;
      MaterialRadioButton installDate = (MaterialRadioButton) ViewFinder.findChildViewById(root, id);
      if (installDate == null) {
        break missingId;
      }
      id = R.id.name;
      MaterialRadioButton name = (MaterialRadioButton) ViewFinder.findChildViewById(root, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.sheet_done;
      MaterialButton sheetDone = (MaterialButton) ViewFinder.findChildViewById(root, id);
      if (sheetDone == null) {
        break missingId;
      }
      id = R.id.sort_radio;
      RadioGroup sortRadio = (RadioGroup) ViewFinder.findChildViewById(root, id);
      if (sortRadio == null) {
        break missingId;
      }
      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new SortSheetBinding((LinearLayout) root, appSize, installDate, name, sheetDone,
          sortRadio);
    }
    // Reached only through a break: the id becomes its resource name for the message, so a missing
    // sort_radio gives a name ending in id/sort_radio.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public void reportClick() {
    // state must be the variant 8 flag; click listeners are dispatched only after reportView has
    // recorded a view.
    if (((AtomicBoolean) state).get()) {
      ((ClickListenerSet) target).dispatch(AdClickListener::onAdClicked);
    }
  }

  @Override
  public ComponentBuilder setFailureHandler(final FailureHandler onFailure) {
    // Kept for build, which passes callback on as the FailureHandler; returning this lets setter
    // calls chain.
    callback = onFailure;
    return this;
  }

  @Override
  public void reportImpression() {
    // Same gate as reportClick: before a view is reported, calls are dropped rather than queued.
    if (((AtomicBoolean) state).get()) {
      ((ImpressionListenerSet) label).notifyImpression();
      ((ImpressionTracker) extras).recordImpression();
    }
  }

  /**
   * Returns the first entry in queue that matches the player's current period and ad
   * position. The fallback is tried only when queue is empty. A non-empty list with no match
   * returns null.
   */
  public static PeriodId findMatch(Player player, b7_2<PeriodId> queue,
      PeriodId fallback, Period period) {

    Timeline timeline = player.getTimeline();
    int periodIndex = player.getPeriodIndex();
    Object periodUid = null;

    // With an empty timeline there is no uid. periodUid stays null, and no entry can match it.
    if (!timeline.isEmpty()) {
      periodUid = timeline.getUid(periodIndex);
    }

    // Stays -1 while an ad plays or the timeline is empty, so outside an ad only entries whose
    // nextAdGroupIndex is -1 can match.
    int nextAdGroupIndex = -1;
    if (!player.isPlayingAd() && !timeline.isEmpty()) {
      Period playerPeriod =
          timeline.getPeriod(
          periodIndex,
          period, false);
      // The position is scaled by 1000 into positionUs and then made relative to the period; for
      // example, position 5 and positionInWindowUs 2000 give 5000 - 2000 = 3000.
      long positionUs = player.getPosition() * 1000;
      Objects.requireNonNull(playerPeriod);
      nextAdGroupIndex = playerPeriod.getAdGroupIndexAfterPositionUs(
          positionUs - playerPeriod.positionInWindowUs);
    }

    // Inside an ad, both ad indices must match. Outside an ad, the entry's next ad group index
    // must be the one after the player's position (-1 when none follows).
    for (int queueIndex = 0; queueIndex < queue.size(); queueIndex++) {
      PeriodId periodId = queue.get(queueIndex);
      if (matchesSelection(
          periodId,
          periodUid,
          player.isPlayingAd(),
          player.getAdGroupIndex(),
          player.getAdIndex(),
          nextAdGroupIndex)) {
        return periodId;
      }
    }

    if (!queue.isEmpty()) {
      return null;
    }

    if (fallback != null
        && matchesSelection(
            fallback,
            periodUid,
            player.isPlayingAd(),
            player.getAdGroupIndex(),
            player.getAdIndex(),
            nextAdGroupIndex)) {
      return fallback;
    }

    return null;
  }

  @Override
  public ComponentBuilder setDisconnectHandler(final r4_2 onDisconnect) {
    // Kept for build, which passes state on as the disconnect handler; returns this for chaining.
    state = onDisconnect;
    return this;
  }

  // Only the first call records the view; later calls are ignored.
  @Override
  public synchronized void reportView(View view) {
    // Flipping the flag here is what enables reportClick and reportImpression, and synchronized
    // keeps the two recorder calls from overlapping across threads.
    if (!((AtomicBoolean) state).compareAndSet(false, true)) {
      return;
    }
    ((p2_2) callback).K();
    ((w2_2) items).Q(view);
  }

  /**
   * label, extras and items are null-checked with their expected class before use. callback and
   * state are handed on as they are, so they stay null unless setFailureHandler or
   * setDisconnectHandler ran.
   */
  @Override
  public AdComponent build() {
    // Each check names the expected class in its NullPointerException message, so a missing module
    // is easy to identify.
    Objects.requireNonNull((AdModule) label, AdModule.class.getName());
    Objects.requireNonNull((ListenerModule) extras, ListenerModule.class.getName());
    Objects.requireNonNull((ViewModule) items, ViewModule.class.getName());
    return new AdComponentImpl((AppComponent) target, new ClockModule(4), new LoggingModule(2),
        new VariantModule(4), new s1_2(5), (AdModule) label, (ListenerModule) extras,
        new VariantModule(5), (ViewModule) items, null, (FailureHandler) callback, (r4_2) state);
  }

  public static String buildEventScript(SortSheetBinding appEvent) {
    // String.valueOf below turns a null flag value into the text null, so the capacity sum never
    // throws.
    Flag<String> eventOption = Flags.H5_EVENT_FUNCTION;
    String eventFunction = FlagStore.defaults.flags.get(eventOption);
    JSONObject eventObject = new JSONObject();
    try {
      // putOpt leaves out null values, but eventCategory uses put, where a null removes the key;
      // each cast throws ClassCastException if its field holds another type.
      eventObject.putOpt("objectId", (Long) appEvent.target);
      eventObject.put("eventCategory", (String) appEvent.label);
      eventObject.putOpt("event", (String) appEvent.extras);
      eventObject.putOpt("errorCode", (Integer) appEvent.items);
      eventObject.putOpt("rewardType", (String) appEvent.callback);
      eventObject.putOpt("rewardAmount", (Integer) appEvent.state);
    } catch (JSONException jsonException) {
      // Only a log line is written, and the script is still built from whatever fields were added
      // before the failure.
      ErrorLogger.error("Could not convert parameters to JSON.");
    }
    String eventString = eventObject.toString();

    // The capacity is the function name length plus 16, which is the combined length of the two
    // literal pieces, plus the JSON length.
    StringBuilder sb = new StringBuilder(
        String.valueOf(eventFunction).length() + 16 + String.valueOf(eventString).length());
    return ScriptFormatter.join(sb, eventFunction, "(\"h5adsEvent\",", eventString, ");");
  }

  /** Whether a {@link PeriodId} matches the given uid and indices. */
  public static boolean matchesSelection(
      PeriodId periodId,
      Object periodUid,
      boolean isPlayingAd,
      int adGroupIndex,
      int adIndex,
      int nextAdGroupIndex) {
    // Compared with equals on the entry's uid, so a null periodUid never matches.
    if (!periodId.uid.equals(periodUid)) {
      return false;
    }
    if (isPlayingAd) {
      // For example, while ad 1 of group 2 plays, an entry with adGroupIndex 2 and adIndex 1
      // matches, but one with adGroupIndex 2 and adIndex 0 does not.
      if (periodId.adGroupIndex != adGroupIndex
          || periodId.adIndex != adIndex) return false; // does not match group
      // index or index in group.
      return true; // matched both
    }

    // Outside an ad, only an entry without a group index and with the same next index matches.
    return periodId.adGroupIndex == -1 && periodId.nextAdGroupIndex == nextAdGroupIndex;
  }

  public SortSheetBinding withCallback(ResultCallback callback) {
    // Wraps the callback in CallbackFunction and chains it through copyWith on the runner's
    // executor; this instance is not changed.
    return copyWith(new CallbackFunction(callback, 0), ((TaskRunner) state).executor);
  }

  public SortSheetBinding withExecutor(AsyncTransform exec) {
    // Like withCallback, but with a transform supplied by the caller.
    return copyWith(exec, ((TaskRunner) state).executor);
  }

  public MediaItem toRequest() {
    // Without a Uri no playback config is made, and callback and state are then never read.
    Uri uri = (Uri) label;
    PlaybackConfig playbackConfig =
        uri != null ? new PlaybackConfig(uri, (List) callback, (List) state) : null;
    String id = (String) target;
    // A null target id becomes an empty string, so MediaItem never receives a null id.
    return new MediaItem(id != null ? id : "", new ClippingConfig(), playbackConfig,
        new LiveConfig(), MediaMetadata.EMPTY);
  }

  public SortSheetBinding copyWith(final AsyncTransform exec, final Executor monExec) {
    // Keeps runner, target, label, input and items; only callback is replaced, by the result of
    // s8.l over the current future with exec and monExec.
    return new SortSheetBinding((TaskRunner) state, target, (String) label, (AdFuture) extras,
        (List) items, s8.l((AdFuture) callback, exec, monExec));

  }

  public <O2> SortSheetBinding mapResult(final AdFuture<O2> function) {
    // Unlike withCallback, this runs on AdExecutors.DEFAULT instead of the runner's executor.
    return copyWith(new FutureFunction(function, 1), AdExecutors.DEFAULT);
  }

  public SortSheetBinding withClassExec(final Class exType, AsyncTransform exec) {
    TaskRunner runner = (TaskRunner) state;
    // Hands exType and exec to s8.j together with the runner's executor; every other field is
    // copied as in copyWith.
    return new SortSheetBinding(runner, target, (String) label, (AdFuture) extras, (List) items,
        s8.j((AdFuture) callback, exType, exec, runner.executor));
  }

  public SortSheetBinding withTimeout(final long duration, final TimeUnit unit) {
    TaskRunner runner = (TaskRunner) state;
    // Passes the runner's scheduler, not its executor, to s8.k.
    return new SortSheetBinding(runner, target, (String) label, (AdFuture) extras, (List) items,
        s8.k((AdFuture) callback, duration, unit, runner.scheduler));
  }

  public TrackedTask observe() {
    Object id = target;
    String uuid = (String) label;
    // Without a stored label the id comes from field n of the target, and the runner must then be
    // a DefaultTaskRunner: another type throws ClassCastException and null throws
    // NullPointerException.
    if (uuid == null) {
      TaskRunner runner = (TaskRunner) state;
      Objects.requireNonNull((DefaultTaskRunner) runner);
      uuid = ((l5_2) id).n;
    }
    AdFuture future = (AdFuture) callback;
    TrackedTask task = new TrackedTask<>(id, uuid, future);
    TaskRunner runner = (TaskRunner) state;
    // The task is registered with the runner's monitor before any listener is attached.
    runner.monitor.register(task);

    CompletionListener listener = new CompletionListener(this, task);
    AdFuture input = (AdFuture) extras;
    ListeningExecutor executor = AdExecutors.DEFAULT;
    // CompletionListener listens to the input future, not to the task, and both listeners run on
    // AdExecutors.DEFAULT.
    input.addListener(listener, executor);

    l0_2 onFailure = new l0_2(this, task);
    // A CallbackRunner that holds the task and the l0_2 built from this binding is attached to the
    // task itself.
    task.addListener(new CallbackRunner(task, onFailure), executor);

    return task;
  }

  public void collectSelection(Timeline result) {
    // Builds a new PeriodId-to-Timeline map; label must hold the override list, and callback,
    // state and items must hold PeriodIds or null.
    MapBuilder<PeriodId, Timeline> selections = new MapBuilder<>(4);
    b7_2<PeriodId> overrides = (b7_2) label;
    // With no overrides, candidates come from callback, state and items in that order; state is
    // skipped when b9.c(state, callback) holds, and items when b9.c holds against either one.
    if (overrides.isEmpty()) {
      addIfPresent(selections, (PeriodId) callback, result);
      PeriodId statePeriod = (PeriodId) state;
      PeriodId callbackPeriod = (PeriodId) callback;
      if (!b9.c(statePeriod, callbackPeriod)) {
        addIfPresent(selections, (PeriodId) state, result);
      }
      PeriodId itemsPeriod = (PeriodId) items;
      if (!b9.c(itemsPeriod, callbackPeriod) && !b9.c((PeriodId) items, (PeriodId) state)) {
        addIfPresent(selections, (PeriodId) items, result);
      }
    } else {
      // Otherwise each override is tried in list order, followed by items unless the list already
      // contains it.
      for (int i = 0; i < overrides.size(); i++) {
        addIfPresent(selections, (PeriodId) overrides.get(i), result);
      }
      PeriodId override = (PeriodId) items;
      if (!overrides.contains(override)) {
        addIfPresent(selections, override, result);
      }
    }
    // This assignment must stay last, because addIfPresent reads the previous map through extras;
    // assigning it earlier would discard the old timelines used as fallback.
    extras = selections.build();
  }

  public void addIfPresent(MapBuilder<PeriodId, Timeline> selections, PeriodId override,
      Timeline result) {
    // Null candidates, such as an unset callback or state, are skipped.
    if (override == null) {
      return;
    }
    // If result contains the uid, the entry maps to result; otherwise the previous timeline from
    // extras is kept, and with neither the entry is left out, so a uid that is gone from result
    // but was mapped before keeps its old timeline.
    int index = result.indexOf(override.uid);
    if (index != -1) {
      selections.put(override, result);
    } else {
      Timeline previous = (Timeline) ((c7_2) extras).get(override);
      if (previous != null) {
        selections.put(override, previous);
      }
    }
  }
}
