/*
 * Builds its layout in code as a vertical stack of two text views and two buttons, then loads the
 * user whose id came in the intent. loadUser fetches the user detail through the IM service, with
 * schedulers from RxTransformers, and fills the title and the texts. Both buttons do nothing until
 * an answer has set user. An answer without data and a failed request both show the load-failed
 * text.
 */
package net.milalio.milalio.businese.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

/**
 * A chat user's card (extra "userId"): name, hospital and title, with "send a message" and "add as
 * friend". The extra "refrence" says where the user was found (0 contacts, 2 a group) and goes
 * with the friend request.
 */
public class ChatUserInfoActivity extends NavigationActivity {

    private TextView nameView;
    private TextView infoView;
    private UserDetailEntity user;

    /**
     * Entry point for other screens; it passes the two extras that onCreate and the friend button
     * read.
     */
    public static void start(Context context, long userId, int refrence) {
        context.startActivity(new Intent(context, ChatUserInfoActivity.class)
                .putExtra("userId", userId).putExtra("refrence", refrence));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        infoView = new TextView(this);
        Button chat = new Button(this);
        chat.setText("发消息");
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat session with the loaded user; before the answer arrives the click
                // is ignored.
                if (user != null) {
                    ChatSessionActivity.startChat(ChatUserInfoActivity.this, user, true);
                }
            }
        });
        Button addFriend = new Button(this);
        addFriend.setText("加为好友");
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // The friend screen gets the loaded user and the refrence extra, which is 0
                    // when it was not passed.
                    startActivity(new Intent(ChatUserInfoActivity.this, JoinAcitonActivity.class)
                            .putExtra("isAddFriend", true).putExtra("user", user)
                            .putExtra("refrence", getIntent().getIntExtra("refrence", 0)));
                }
            }
        });
        content.addView(nameView);
        content.addView(infoView);
        content.addView(chat);
        content.addView(addFriend);
        setContentView(content);
        // A missing userId extra requests id 0.
        loadUser(getIntent().getLongExtra("userId", 0));
    }

    private void loadUser(long userId) {
        ServiceManager.getImService().getUserDetail(userId)
                .compose(RxTransformers.<BaseEntity<UserDetailEntity>>applySchedulers())
                .subscribe(new Consumer<BaseEntity<UserDetailEntity>>() {
                    @Override
                    public void accept(BaseEntity<UserDetailEntity> result) throws Exception {
                        // user is assigned even when it is null, so after an empty answer both
                        // buttons stay inactive.
                        user = result.getData();
                        if (user != null) {
                            setTitle(user.getName());
                            nameView.setText(user.getName());
                            infoView.setText(join(user.getHospital(), user.getSectionName(), user.getTitleName()));
                        } else {
                            infoView.setText("加载失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is printed and the screen shows the same text as for an empty
                        // answer.
                        throwable.printStackTrace();
                        infoView.setText("加载失败");
                    }
                });
    }

    /**
     * Joins non-empty parts with single spaces and skips null or empty ones. Example: (hospital,
     * null, title) gives "hospital title", and all-empty input gives an empty string.
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        }
        return text.toString();
    }

    @Override
    public String getPageName() {
        // Path this screen reports as its page name.
        return "page:/message/addfriend";
    }
}
