/*
 * Holds twenty untyped references, filled by one of two constructors. The first copies twenty
 * views into the fields in parameter order. The second wires a provider graph from an app
 * component, an app graph, a request component and a click handler. In that graph, request-scoped
 * providers feed ConfigFactory, and its output, the cached listener sets and the session listeners
 * all feed EventManagerFactory. That result, together with the click-handler providers and the app
 * executor, feeds a cached LoaderFactory, so values are assigned in the order this data flows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import ads.AdListener;
import ads.AppComponent;
import ads.AppGraph;
import ads.CachingProvider;
import ads.ConfigFactory;
import ads.EmptyFactory;
import ads.EventManagerFactory;
import ads.Factories;
import ads.HandlerProvider;
import ads.HandlerStateProvider;
import ads.ListenerFactory;
import ads.ListenerSetFactory;
import ads.LoaderFactory;
import ads.Provider;
import ads.RequestComponent;
import ads.RequestConfigProvider;
import ads.RequestContextProvider;
import ads.RequestInfoProvider;
import ads.RequestListenerProvider;
import ads.SetProvider;
import ads.TimeSource;
import support.ClickHandler;

/**
 * Every field is final and typed Object, so each constructor must assign all twenty, and readers
 * cast back, for example to Provider, before use.
 */
public final class ComponentGraph {
    public final Object handler;
    public final Object delegate;
    public final Object context;
    public final Object self;
    public final Object clock;
    public final Object cacheStore;
    public final Object memberList;
    public final Object memberView;
    public final Object imageLoader;
    public final Object scheduler;
    public final Object logBuffer;
    public final Object provider;
    public final Object sessionSource;
    public final Object sessionList;
    public final Object dispatcher;
    public final Object registry;
    public final Object store;
    public final Object loader;
    public final Object listSource;
    public final Object listView;

    /**
     * Plain copy with no checks: each field takes the argument in the same position, so handler
     * holds rootLayout and loader holds contentLayout.
     */
    public ComponentGraph(ConstraintLayout rootLayout, TextView titleText, TextView subtitleText,
            TextView summaryText, TextView labelText, TextView valueText, TextView hintText,
            TextView footerText, View topDivider, View bottomDivider, View leftDivider, View rightDivider,
            View startSpacer, View endSpacer, View centerSpacer, View headerSpacer, View footerSpacer,
            RelativeLayout contentLayout, TextView primaryText, TextView secondaryText) {
        this.handler = rootLayout;
        this.delegate = titleText;
        this.context = subtitleText;
        this.self = summaryText;
        this.clock = labelText;
        this.cacheStore = valueText;
        this.memberList = hintText;
        this.memberView = footerText;
        this.imageLoader = topDivider;
        this.scheduler = bottomDivider;
        this.logBuffer = leftDivider;
        this.provider = rightDivider;
        this.sessionSource = startSpacer;
        this.sessionList = endSpacer;
        this.dispatcher = centerSpacer;
        this.registry = headerSpacer;
        this.store = footerSpacer;
        this.loader = contentLayout;
        this.listSource = primaryText;
        this.listView = secondaryText;
    }

    public ComponentGraph(AppComponent appComponent, AppGraph appGraph, RequestComponent requestComponent,
            ClickHandler clickHandler) {
        // In this constructor the same fields hold providers instead of views, and self refers
        // back to this instance.
        self = this;
        this.delegate = appComponent;
        this.context = appGraph;
        this.handler = clickHandler;
        clock = new RequestInfoProvider(requestComponent);
        this.cacheStore = new RequestConfigProvider(requestComponent);
        // The member set has no single entries, only the two set providers taken from appGraph.
        List emptyEntries = Collections.emptyList();
        ArrayList memberSets = new ArrayList<>(2);
        memberSets.add(appGraph.memberSetProvider);
        memberSets.add(appGraph.extraMemberSetProvider);
        memberList = new SetProvider<>(emptyEntries, memberSets);
        ListenerSetFactory memberFactory = new ListenerSetFactory((Provider) memberList, 8);
        // Wraps the factory in CachingProvider unless it already is one; listView and provider
        // below get the same check.
        memberView = (Object) memberFactory instanceof CachingProvider ? memberFactory
                : new CachingProvider<>(memberFactory);
        // Four entry providers and three set providers; finalSourceEntryProvider is appended after
        // the sets are filled, but it still lands fourth among the entries, after source, extra
        // and late.
        ArrayList sourceEntries = new ArrayList<>(4);
        ArrayList sourceSets = new ArrayList<>(3);
        sourceEntries.add(appGraph.sourceEntryProvider);
        sourceEntries.add(appGraph.extraSourceEntryProvider);
        sourceEntries.add(appGraph.lateSourceEntryProvider);
        sourceSets.add(appGraph.sourceSetProvider);
        sourceSets.add(appGraph.extraSourceSetProvider);
        sourceSets.add(appGraph.lateSourceSetProvider);
        sourceEntries.add(appGraph.finalSourceEntryProvider);
        listSource = new SetProvider<>(sourceEntries, sourceSets);
        ListenerSetFactory listFactory = new ListenerSetFactory((Provider) listSource, 9);
        listView = (Object) listFactory instanceof CachingProvider ? listFactory
                : new CachingProvider<>(listFactory);
        imageLoader = new RequestListenerProvider(requestComponent);
        scheduler = new RequestContextProvider(requestComponent);
        Provider<TimeSource> timeSourceProvider = appGraph.timeSourceProvider;
        // ConfigFactory needs cacheStore, imageLoader, scheduler and the app's time source, so the
        // three request providers are created before this line.
        logBuffer = new ConfigFactory((Provider) this.cacheStore, (Provider) imageLoader, timeSourceProvider,
                (Provider) scheduler);
        EmptyFactory emptyFactory = Factories.EMPTY;
        provider = (Object) emptyFactory instanceof CachingProvider ? emptyFactory
                : new CachingProvider<>(emptyFactory);
        // One entry provider and one set provider for the sessions, which ListenerFactory then
        // reads through sessionSource.
        ArrayList sessionEntries = new ArrayList<>(1);
        ArrayList sessionSets = new ArrayList<>(1);
        sessionSets.add(appGraph.sessionSetProvider);
        sessionEntries.add(appGraph.sessionEntryProvider);
        sessionSource = new SetProvider<>(sessionEntries, sessionSets);
        sessionList = new ListenerFactory((Provider) sessionSource);
        Provider<AdListener> listenerProvider = appGraph.listenerProvider;
        // Takes eight inputs, ending with sessionList, the last one built, so this call must stay
        // after all of them.
        dispatcher = new EventManagerFactory((Provider) clock, (Provider) this.cacheStore, (Provider) memberView,
                (Provider) listView, listenerProvider, (Provider) logBuffer, (Provider) provider,
                (Provider) sessionList);
        // registry and store both derive from the same clickHandler that handler also keeps.
        registry = new HandlerProvider(clickHandler);
        this.store = new HandlerStateProvider(clickHandler);
        Provider<Executor> executorProvider = appComponent.executorProvider;
        Provider loaderFactory = new LoaderFactory((Provider) dispatcher, (Provider) registry,
                (Provider) this.store, executorProvider, 2);
        // The condition is written the other way round from the checks above, but the effect is
        // the same: only a factory that is not already a CachingProvider gets wrapped.
        loader = !(loaderFactory instanceof CachingProvider) ? new CachingProvider<>(loaderFactory)
                : loaderFactory;
    }
}
