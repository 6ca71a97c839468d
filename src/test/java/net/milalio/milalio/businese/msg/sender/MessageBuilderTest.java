/*
 * Builds a text message from a stored message entity with MessageBuilder, turns it into protobuf
 * bytes and parses them back, checking the payload kind, the content, the sender and the recipient
 * id.
 */
package net.milalio.milalio.businese.msg.sender;

import com.milalio.protocol.message.MessageOuterClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.utils.SpUtils;

import static org.junit.Assert.assertEquals;

/**
 * A chat message built by the app's MessageBuilder, sent as bytes and read back the way
 * ImMessageReceiver reads it (Message.parseFrom).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MessageBuilderTest {

    @Test
    public void textMessageRoundTrips() throws Exception {
        // The sender id 7 and the name Dr. Li asserted below come from this saved JSON, not from
        // the message entity, which carries only the recipient and the text.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userInfo", "{\"userId\":7,\"name\":\"Dr. Li\",\"avatar\":\"a.png\",\"hospital\":\"H\",\"type\":1}");
        ImUserDbEntity to = new ImUserDbEntity();
        to.setId(42);
        to.setRefrence(0);
        MsgDbEntity msg = new MsgDbEntity();
        msg.setToUser(to);
        msg.setTextContent("hello");

        byte[] sent = MessageBuilder.buildTextMessage(msg).toByteArray();
        MessageOuterClass.Message received = MessageOuterClass.Message.parseFrom(sent);

        // getDataCase reports which field of the payload oneof is set, so TEXT shows the content
        // went into the text branch and no other payload.
        assertEquals(MessageOuterClass.Message.DataCase.TEXT, received.getDataCase());
        assertEquals("hello", received.getText().getContent());
        assertEquals(7, received.getFrom().getId());
        assertEquals("Dr. Li", received.getFrom().getName());
        assertEquals(42, received.getUser().getId());
    }
}
