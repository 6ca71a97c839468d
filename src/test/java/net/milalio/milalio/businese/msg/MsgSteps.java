package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalio.im.pomelo.DataEvent;
import com.milalio.im.pomelo.IDataListener;
import com.milalio.im.pomelo.IServerResponseCallback;
import com.milalio.im.pomelo.PomeloClient;
import com.milalio.protocol.message.MessageOuterClass;
import com.milalio.protocol.message.misc.GroupOuterClass;
import com.milalio.protocol.message.misc.UserOuterClass;
import com.milalio.protocol.message.types.TextOuterClass;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.utils.AccountUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the message jobs share: the signed-in main screen on its message tab, finding and waiting for texts, a second IM
 * connection standing for another user's phone.
 */
public final class MsgSteps {

    private MsgSteps() {
    }

    /** The program started and signed in with the sample account, its main screen showing the message tab. */
    static FragmentActivity messageTab() throws Exception {
        FragmentActivity main = (FragmentActivity) ProgramSteps.startUntil(MainActivity.class);
        AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AccountUtil.isNewVisitor();
            }
        }, 10000);
        // the login's work on the main thread (the user's own message store among it) follows his details; the user
        // looks at the screen a moment before tapping
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already followed
        }
        main.findViewById(R.id.radio_4).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 300);
        return main;
    }

    /** The message tab's own view. */
    static View tabView(FragmentActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_4));
        return tab.getView();
    }

    /** Waits until a shown text view under root has the text; that view, or null. */
    static TextView waitFor(final View root, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(root);
                found[0] = find(root, text);
                return found[0] != null;
            }
        }, 10000);
        return found[0];
    }

    /** Waits until a shown text view under root contains the text. */
    public static boolean waitShows(final View root, final String text) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(root);
                return ProgramSteps.shows(root, text);
            }
        }, 10000);
    }

    /** The next screen the program starts, created and shown; fails when none of that type starts. */
    static Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = ProgramSteps.nextStarted(10000);
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = ProgramSteps.nextStarted(10000);
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return ProgramSteps.open(intent);
    }

    /** The shown text view whose text is exactly the text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view at or above view that takes clicks. */
    static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A second IM connection (the app's own client, as another user's phone has it) logged in as the user; the texts of
     * the chat messages that reach it go to received.
     */
    public static PomeloClient imUser(long userId, String name, final List<String> received) throws Exception {
        PomeloClient connection = new PomeloClient("127.0.0.1", Integer.getInteger("milalio.im.port", 3014));
        IDataListener chat = new IDataListener() {
            @Override
            public void receiveData(DataEvent event) {
                try {
                    received.add(MessageOuterClass.Message.parseFrom(Base64.decode(event.getMessage().getJSONObject("body")
                            .getString("msg"), Base64.NO_WRAP)).getText().getContent());
                } catch (Exception e) {
                    received.add(e.toString());
                }
            }
        };
        connection.addDataListener("onChat", chat);
        connection.addDataListener("onGroupChat", chat);
        connection.init();
        final boolean[] in = new boolean[1];
        connection.request("connector.entryHandler.entry", new JSONObject().put("uid", String.valueOf(userId)).put("name", name),
                new IServerResponseCallback() {
                    @Override
                    public void onResponse(JSONObject answer) {
                        in[0] = true;
                    }
                });
        AppHost.idleUntil(() -> in[0], 5000);
        return connection;
    }

    /** The connection sends the text, as the app sends a chat message, from the user (id, name) to the user or the group to. */
    public static void send(PomeloClient connection, long from, String name, long to, boolean group, String text) throws Exception {
        MessageOuterClass.Message.Builder message = MessageOuterClass.Message.newBuilder()
                .setFrom(UserOuterClass.User.newBuilder().setId(from).setName(name))
                .setText(TextOuterClass.Text.newBuilder().setContent(text));
        if (group) {
            message.setGroup(GroupOuterClass.Group.newBuilder().setId(to));
        } else {
            message.setUser(UserOuterClass.User.newBuilder().setId(to));
        }
        connection.request(group ? "chat.chatHandler.sendByGroup" : "chat.chatHandler.sendByP2P",
                new JSONObject().put("msg", Base64.encodeToString(message.build().toByteArray(), Base64.NO_WRAP)), null);
    }
}
