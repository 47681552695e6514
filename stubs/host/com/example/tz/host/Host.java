/*
 * Stand-in for the device's part in running the app (its activity manager and a user's finger),
 * here under Robolectric: it starts the stand-in server and points the app at it, launches the
 * activities the app starts in the order it starts them, finishes them, hands results back (and
 * a test's answers for the screens of other apps), and taps, types and reads the screen. The start
 * command and the tests drive the app through it. WeChat's sign-in server is the stand-in server
 * too, and the package manager has QQ (com.tencent.mobileqq) installed.
 */
package com.example.tz.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tz.stub.StubServer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    private static StubServer server;
    /** The app's background work (its io scheduler), counted so that a tap can wait for it. */
    private static final ThreadPoolExecutor work = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
    /** The pictures in the phone's gallery. */
    private static final List<File> gallery = new ArrayList<>();
    /** The window manager that the test running opens its windows in (each test has its own). */
    private static Object windowsOfTheTest;

    /** The stand-in server, started once and pointed at; its store back at the seed. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tz.server", server.host());
            System.setProperty("tz.weixin", server.host());
            Scheduler io = Schedulers.from(work);
            RxJavaHooks.setOnIOScheduler(scheduler -> io);
        }
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivityForResult() != null) {
            shadowOf(app).clearNextStartedActivities();
        }
        ShadowToast.reset();
        server.store.reset();
        return server;
    }

    /**
     * Runs before each test's application is set up (a Robolectric plugin, named in
     * META-INF/services): the test before may have left the app waiting on answers. They land
     * now, in screens that are gone, while that test's application still stands; what they start
     * or show is dropped.
     */
    public static class Between implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            gallery.clear();
            if (server == null) {
                return;
            }
            try {
                server.awaitIdle(3000);
                for (int i = 0; i < 150 && !workDone(); i++) {
                    Thread.sleep(20);
                }
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable stale) {
                // thrown by a screen that is gone
            }
            // Its windows are closed, so what lands later (a picture loaded for a screen that is
            // gone) lays nothing out while the next application is being set up. Robolectric has
            // already dropped that test's window manager, so they are found in the one kept.
            for (Object global : new Object[]{windowsOfTheTest, windowManager()}) {
                for (View window : windows(global)) {
                    try {
                        ReflectionHelpers.callInstanceMethod(global, "removeView",
                                ReflectionHelpers.ClassParameter.from(View.class, window),
                                ReflectionHelpers.ClassParameter.from(boolean.class, true));
                    } catch (Throwable stale) {
                        // thrown by a screen that is gone
                    }
                }
            }
        }
    }

    /** Starts the app as its launcher icon does (the server started, its store as it is). */
    public static Host launch() {
        synchronized (Host.class) {
            if (server == null) {
                server();
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mobileqq");
        windowsOfTheTest = windowManager();
        Host host = new Host();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).getComponentInfo().getComponentName();
        host.start(main.setComponent(launcher), -1);
        host.idle();
        return host;
    }

    /** The activity in front. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** True when the app's background work has all run (its answers are posted to the screen). */
    private static boolean workDone() {
        return work.getCompletedTaskCount() == work.getTaskCount();
    }

    /** Runs the main looper, then launches what the app started and drops what it finished. */
    public Host idle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Application app = RuntimeEnvironment.getApplication();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult s : started) {
                changed |= start(s.intent, s.requestCode);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return this;
            }
        }
        return this;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public Host await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return this;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on " + screen());
            }
            pause(20);
        }
    }

    /** Waits until the app has had every answer it asked the server for, and shown it. */
    public Host settle() {
        return await(() -> server.quiet(200) && workDone());
    }

    /** Waits until the screen shows the text. */
    public Host awaitText(String text) {
        return await(() -> find(text) != null);
    }

    /** Runs the app's clock on by the given time (its delayed tasks fall due), then idles. */
    public Host clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return idle();
    }

    /** Lets the given time pass, running the app meanwhile. */
    public Host wait(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            pause(20);
        }
        return idle();
    }

    /** Taps the view with this id name or this text, in the window in front, once it shows. */
    public Host tap(String idOrText) {
        try {
            await(() -> server.quiet(30) && workDone() && find(idOrText) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no view \"" + idOrText + "\": " + e.getMessage());
        }
        return click(find(idOrText));
    }

    /**
     * Taps the view: the nearest clickable view that holds it takes the tap. Like a user, the tap
     * comes after the answers the screen was waiting for have shown.
     */
    public Host tap(View v) {
        await(() -> server.quiet(30) && workDone());
        return click(v);
    }

    private Host click(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View
                && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            target.performClick();
        }
        return idle();
    }

    /** The last screen the app asked of another app (the gallery, the crop screen, the dialer), or null. */
    public Intent outside() {
        return outside.isEmpty() ? null : outside.get(outside.size() - 1).intent;
    }

    /** Answers the last screen asked of another app, as that app would, to the activity in front. */
    public Host answer(int resultCode, Intent data) {
        shadowOf(top()).callOnActivityResult(outside.remove(outside.size() - 1).requestCode, resultCode, data);
        return idle();
    }

    /** Types the text into the field with this id name or hint, once it shows. */
    public Host type(String idOrHint, String text) {
        await(() -> find(idOrHint) != null);
        View v = find(idOrHint);
        if (!(v instanceof EditText)) {
            throw new AssertionError("no field \"" + idOrHint + "\" on " + screen());
        }
        ((EditText) v).setText(text);
        return idle();
    }

    /** Draws a finger over the middle of the view, down (dy > 0) or up (dy < 0), and lifts it. */
    public Host drag(View v, float dy) {
        return drag(v, v.getHeight() / 2f, dy);
    }

    /** Scrolls the list in the refresh layout (the view or one it is in) to its end, then pulls up past it. */
    public Host pullUp(View v) {
        View refresh = refreshLayout(v);
        scroll(refresh, 1);
        return drag(refresh, refresh.getHeight() - 10, -400);
    }

    /** Scrolls the list in the refresh layout (the view or one it is in) to its top, then pulls down. */
    public Host pull(View v) {
        View refresh = refreshLayout(v);
        scroll(refresh, -1);
        return drag(refresh, 10, 400);
    }

    private static View refreshLayout(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p instanceof RefreshLayout) {
                return p;
            }
        }
        return v;
    }

    /** Scrolls what scrolls in the view, itself or below it, as far as it goes down (1) or up (-1). */
    private void scroll(View v, int direction) {
        View list;
        for (int i = 0; i < 100 && (list = scrollable(v, direction)) != null; i++) {
            list.scrollBy(0, direction * 300);
            idle();
        }
    }

    private static View scrollable(View v, int direction) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.canScrollVertically(direction)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = scrollable(((ViewGroup) v).getChildAt(i), direction);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the row to the left with a finger, as far as it goes, and holds before letting go. */
    public Host swipe(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 810, MotionEvent.ACTION_UP, x - 300, y, 0));
        return wait(500);
    }

    /** Swipes open the list row that shows this text. */
    public Host swipe(String text) {
        View row = awaitText(text).find(text);
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return swipe(row);
    }

    /** Taps the n-th item (from 1) of the list or pager (the view or the first one in it), brought into view. */
    public Host tapItem(String id, int n) {
        View v = awaitText(id).find(id);
        while (v instanceof ViewGroup && !(v instanceof ViewPager || v instanceof RecyclerView || v instanceof AdapterView)) {
            v = ((ViewGroup) v).getChildCount() > 0 ? ((ViewGroup) v).getChildAt(0) : null;
        }
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            pager.setCurrentItem(n - 1, false);
            idle();
            // Lays the page out at its place now, not at the pager's next layout; picks it by that
            // place, as the pager's scroll may still be on its way to a page it turned to by itself.
            pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
            pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
            int page = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getPaddingLeft() + (n - 1) * page) {
                    return tap(pager.getChildAt(i));
                }
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            list.scrollToPosition(n - 1);
            idle();
            RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(n - 1);
            if (item != null) {
                return tap(item.itemView);
            }
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            list.setSelection(n - 1);
            idle();
            View item = list.getChildAt(n - 1 - list.getFirstVisiblePosition());
            if (item != null) {
                return tap(item);
            }
        }
        throw new AssertionError("no item " + n + " in \"" + id + "\" on " + screen());
    }

    /** Presses the keyboard's action key (enter) on the field in focus. */
    public Host enter() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return idle();
    }

    /**
     * Puts the picture into the phone's gallery (the media store the app's pickers list) and
     * answers with it the last request the app made to another app for a picture: a pick gets
     * it, a crop writes it where the app asked.
     */
    public Host photo(File picture) throws IOException {
        gallery(picture);
        Intent asked = outside();
        if (asked != null && (Intent.ACTION_PICK.equals(asked.getAction()) || Intent.ACTION_GET_CONTENT.equals(asked.getAction()))) {
            return answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        if (asked != null && "com.android.camera.action.CROP".equals(asked.getAction())) {
            Files.copy(picture.toPath(), new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return answer(Activity.RESULT_OK, null);
        }
        return this;
    }

    /** Adds the pictures to the phone's gallery: the media store lists them, newest last. */
    public static void gallery(File... pictures) {
        Collections.addAll(gallery, pictures);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            // Selection, its arguments and the sort order are ignored; every row fills _ID with
            // its place in the gallery counting from 1, and every other column with the file's
            // path. The real media store filters and sorts by them, and fills each column with its
            // own value.
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                MatrixCursor c = new MatrixCursor(projection);
                boolean one = !uri.getLastPathSegment().equals("media");
                for (int i = 0; i < gallery.size(); i++) {
                    if (!one || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
                        List<Object> row = new ArrayList<>();
                        for (String column : projection) {
                            row.add(column.equals(MediaStore.Images.Media._ID) ? (Object) (long) (i + 1) : gallery.get(i).getPath());
                        }
                        c.addRow(row);
                    }
                }
                return c;
            }

            // Every uri gives image/png here, whatever the file; the real media store gives each
            // item's own type.
            @Override
            public String getType(Uri uri) {
                return "image/png";
            }

            // Nothing is stored: insert gives null, and delete and update change no row, where the
            // real media store adds, removes and edits rows.
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private Host drag(View v, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        return idle();
    }

    /** Scrolls the list to its end. */
    public Host scrollToEnd(View list) {
        scroll(list, 1);
        return this;
    }

    /** Scrolls the list down until the text shows: its view, or null if it never does. */
    public View scrollTo(View list, String text) {
        for (int i = 0; i < 50 && find(text) == null && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 200);
            idle();
        }
        return find(text);
    }

    /** Presses back: the key goes to the window in front (a popup, a dialog or the activity). */
    public Host back() {
        List<View> roots = roots();
        View front = roots.get(roots.size() - 1);
        boolean down = front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!down && !up) {
            top().onBackPressed();
        }
        return idle();
    }

    /**
     * The view with this id name or this text (or hint) that shows, in the front window first;
     * one on the screen before one scrolled out of it.
     */
    public View find(String idOrText) {
        List<View> roots = roots();
        for (boolean onScreen : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), idOrText, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view below this one with this id name or text that shows. */
    public View find(View v, String idOrText) {
        return find(v, idOrText, false);
    }

    private View find(View v, String idOrText, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if ((v.getId() >>> 24) != 0) {
            try {
                if (idOrText.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // A view id made in code has no name.
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (idOrText.equals(t.getText().toString().trim())
                    || (t.getHint() != null && idOrText.equals(t.getHint().toString()))) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), idOrText, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity in front, the texts it shows window by window, and the last toast. */
    public String screen() {
        StringBuilder out = new StringBuilder(top() == null ? "(no activity)" : top().getClass().getSimpleName());
        for (View root : roots()) {
            out.append("\n  |");
            texts(root, out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("\n  toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        return out.toString();
    }

    /** Every text the screen shows, the front window last. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (View root : roots()) {
            texts(root, out);
        }
        return out.toString();
    }

    private void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(' ').append(((TextView) v).getText().toString().replace('\n', ' ')).append(" |");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the window in front into a PNG file (needs native graphics). */
    public void screenshot(File file) throws IOException {
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Object windowManager() {
        return ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Host.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
    }

    /** Every window open in this window manager, of any activity, the front one last. */
    private static List<View> windows(Object global) {
        return global == null ? Collections.emptyList()
                : new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
    }

    /**
     * The windows of the activity in front (its own, its dialogs and popups, also those made with
     * the application's context), the front one last.
     */
    private List<View> roots() {
        List<View> shown = new ArrayList<>();
        for (View v : windows(windowManager())) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            boolean front = top() != null && (v == top().getWindow().getDecorView() || c == top()
                    || v.getApplicationWindowToken() != null
                    && v.getApplicationWindowToken() == top().getWindow().getDecorView().getWindowToken());
            if (front && v.getVisibility() == View.VISIBLE) {
                shown.add(v);
            }
        }
        return shown;
    }

    private boolean start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            intent.setPackage(app.getPackageName());
            if (app.getPackageManager().resolveActivity(intent, 0) == null) {
                intent.setPackage(null); // as the app sent it
                outside.add(new ShadowActivity.IntentForResult(intent, requestCode, null));
                return false; // another app's screen (the market, the dialer, settings): not here
            }
            ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(info.packageName, info.name));
        }
        Class<? extends Activity> cls;
        ActivityInfo info;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (singleTop && top() != null && top().getClass() == cls) {
            stack.get(stack.size() - 1).newIntent(intent);
            return true;
        }
        // singleTask only finishes the activities above an earlier one of the class in this one
        // stack; no other task is made or searched, unlike Android.
        boolean clearTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0 && clearTop; i--) {
            if (stack.get(i).get().getClass() == cls) {
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).get().finish();
                    finish(stack.size() - 1);
                }
                stack.get(i).newIntent(intent);
                return true;
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        requestCodes.add(requestCode);
        c.setup();
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
        return true;
    }

    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        boolean wasTop = index == stack.size();
        if (wasTop) {
            c.pause();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            ShadowActivity finished = shadowOf(c.get());
            if (requestCode >= 0) {
                // The result goes to the activity just below, whichever one started the finished
                // activity; Android hands it to the activity that asked for it.
                shadowOf(below.get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
            }
            below.restart().resume();
        }
        c.stop().destroy();
    }

    private static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
