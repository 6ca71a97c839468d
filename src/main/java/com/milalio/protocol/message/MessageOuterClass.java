package com.milalio.protocol.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.milalio.protocol.message.commands.FriendOperationOuterClass;
import com.milalio.protocol.message.commands.GroupOperationOuterClass;
import com.milalio.protocol.message.commands.LoginOuterClass;
import com.milalio.protocol.message.commands.WithdrawOuterClass;
import com.milalio.protocol.message.misc.GroupOuterClass;
import com.milalio.protocol.message.misc.UserOuterClass;
import com.milalio.protocol.message.types.BusinessCardOuterClass;
import com.milalio.protocol.message.types.BusinessNotifyOuterClass;
import com.milalio.protocol.message.types.CardOuterClass;
import com.milalio.protocol.message.types.ImageOuterClass;
import com.milalio.protocol.message.types.JsonOuterClass;
import com.milalio.protocol.message.types.LocationOuterClass;
import com.milalio.protocol.message.types.NoticeOuterClass;
import com.milalio.protocol.message.types.TextOuterClass;
import com.milalio.protocol.message.types.VoiceOuterClass;

import java.io.IOException;
import java.io.InputStream;

public final class MessageOuterClass {
    private static final Descriptors.Descriptor internal_static_protocol_message_Message_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protocol_message_Message_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\rmessage.proto\u0012\u0010protocol.message\u001a\u000fmisc/user.proto\u001a\u0010misc/group.proto\u001a\u0010types/text.proto\u001a\u0011types/voice.proto\u001a\u0014types/location.proto\u001a\u0010types/card.proto\u001a\u0019types/business_card.proto\u001a\u001btypes/business_notify.proto\u001a\u0010types/json.proto\u001a\u0011types/image.proto\u001a\u0012types/notice.proto\u001a\u0014commands/login.proto\u001a\u0017commands/withdraw.proto\u001a\u001ecommands/group_operation.proto\u001a\u001fcommands/friend_operation.proto\"\u00ec\u0006\n\u0007Message\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0004\u0012)\n\u0004from\u0018\u0002 \u0001(\u000b2\u001b.protocol.message.misc.User\u0012+\n\u0004user\u0018\u0003 \u0001(\u000b2\u001b.protocol.message.misc.UserH\u0000\u0012-\n\u0005group\u0018\u0004 \u0001(\u000b2\u001c.protocol.message.misc.GroupH\u0000\u0012,\n\u0004text\u0018\u0005 \u0001(\u000b2\u001c.protocol.message.types.TextH\u0001\u0012.\n\u0005voice\u0018\u0006 \u0001(\u000b2\u001d.protocol.message.types.VoiceH\u0001\u0012,\n\u0004card\u0018\u0007 \u0001(\u000b2\u001c.protocol.message.types.CardH\u0001\u0012.\n\u0005image\u0018\b \u0001(\u000b2\u001d.protocol.message.types.ImageH\u0001\u00124\n\blocation\u0018\t \u0001(\u000b2 .protocol.message.types.LocationH\u0001\u00120\n\u0006notice\u0018\n \u0001(\u000b2\u001e.protocol.message.types.NoticeH\u0001\u0012<\n\fbusinessCard\u0018\u000b \u0001(\u000b2$.protocol.message.types.BusinessCardH\u0001\u0012,\n\u0004json\u0018\f \u0001(\u000b2\u001c.protocol.message.types.JsonH\u0001\u00128\n\u0006notify\u0018\r \u0001(\u000b2&.protocol.message.types.BusinessNotifyH\u0001\u00121\n\u0005login\u0018\u000f \u0001(\u000b2 .protocol.message.commands.LoginH\u0001\u00127\n\bwithdraw\u0018\u0010 \u0001(\u000b2#.protocol.message.commands.WithdrawH\u0001\u0012C\n\u000egroupOperation\u0018\u0011 \u0001(\u000b2).protocol.message.commands.GroupOperationH\u0001\u0012E\n\u000ffriendOperation\u0018\u0012 \u0001(\u000b2*.protocol.message.commands.FriendOperationH\u0001B\u0004\n\u0002toB\u0006\n\u0004dataB8\n\u001ecom.medlinker.protocol.messageZ\u0016grape/protocol/messageb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{
                UserOuterClass.getDescriptor(), GroupOuterClass.getDescriptor(),
                TextOuterClass.getDescriptor(),
                VoiceOuterClass.getDescriptor(),
                LocationOuterClass.getDescriptor(),
                CardOuterClass.getDescriptor(),
                BusinessCardOuterClass.getDescriptor(),
                BusinessNotifyOuterClass.getDescriptor(),
                JsonOuterClass.getDescriptor(),
                ImageOuterClass.getDescriptor(),
                NoticeOuterClass.getDescriptor(),
                LoginOuterClass.getDescriptor(),
                WithdrawOuterClass.getDescriptor(),
                GroupOperationOuterClass.getDescriptor(),
                FriendOperationOuterClass.getDescriptor(),
        }, assigner);
        internal_static_protocol_message_Message_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_protocol_message_Message_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_protocol_message_Message_descriptor,
                new String[]{"Id", "From", "User", "Group", "Text", "Voice", "Card", "Image", "Location", "Notice", "BusinessCard", "Json", "Notify", "Login", "Withdraw", "GroupOperation", "FriendOperation", "To", "Data",});
        UserOuterClass.getDescriptor();
        GroupOuterClass.getDescriptor();
        TextOuterClass.getDescriptor();
        VoiceOuterClass.getDescriptor();
        LocationOuterClass.getDescriptor();
        CardOuterClass.getDescriptor();
        BusinessCardOuterClass.getDescriptor();
        BusinessNotifyOuterClass.getDescriptor();
        JsonOuterClass.getDescriptor();
        ImageOuterClass.getDescriptor();
        NoticeOuterClass.getDescriptor();
        LoginOuterClass.getDescriptor();
        WithdrawOuterClass.getDescriptor();
        GroupOperationOuterClass.getDescriptor();
        FriendOperationOuterClass.getDescriptor();
    }

    private MessageOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface MessageOrBuilder extends com.google.protobuf.MessageOrBuilder {
        long getId();

        boolean hasFrom();

        UserOuterClass.User getFrom();

        UserOuterClass.UserOrBuilder getFromOrBuilder();

        UserOuterClass.User getUser();

        UserOuterClass.UserOrBuilder getUserOrBuilder();

        GroupOuterClass.Group getGroup();

        GroupOuterClass.GroupOrBuilder getGroupOrBuilder();

        TextOuterClass.Text getText();

        TextOuterClass.TextOrBuilder getTextOrBuilder();

        VoiceOuterClass.Voice getVoice();

        VoiceOuterClass.VoiceOrBuilder getVoiceOrBuilder();

        CardOuterClass.Card getCard();

        CardOuterClass.CardOrBuilder getCardOrBuilder();

        ImageOuterClass.Image getImage();

        ImageOuterClass.ImageOrBuilder getImageOrBuilder();

        LocationOuterClass.Location getLocation();

        LocationOuterClass.LocationOrBuilder getLocationOrBuilder();

        NoticeOuterClass.Notice getNotice();

        NoticeOuterClass.NoticeOrBuilder getNoticeOrBuilder();

        BusinessCardOuterClass.BusinessCard getBusinessCard();

        BusinessCardOuterClass.BusinessCardOrBuilder getBusinessCardOrBuilder();

        JsonOuterClass.Json getJson();

        JsonOuterClass.JsonOrBuilder getJsonOrBuilder();

        BusinessNotifyOuterClass.BusinessNotify getNotify();

        BusinessNotifyOuterClass.BusinessNotifyOrBuilder getNotifyOrBuilder();

        LoginOuterClass.Login getLogin();

        LoginOuterClass.LoginOrBuilder getLoginOrBuilder();

        WithdrawOuterClass.Withdraw getWithdraw();

        WithdrawOuterClass.WithdrawOrBuilder getWithdrawOrBuilder();

        GroupOperationOuterClass.GroupOperation getGroupOperation();

        GroupOperationOuterClass.GroupOperationOrBuilder getGroupOperationOrBuilder();

        FriendOperationOuterClass.FriendOperation getFriendOperation();

        FriendOperationOuterClass.FriendOperationOrBuilder getFriendOperationOrBuilder();

        Message.ToCase getToCase();

        Message.DataCase getDataCase();
    }

    public static final class Message extends GeneratedMessageV3 implements MessageOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int FROM_FIELD_NUMBER = 2;
        public static final int USER_FIELD_NUMBER = 3;
        public static final int GROUP_FIELD_NUMBER = 4;
        public static final int TEXT_FIELD_NUMBER = 5;
        public static final int VOICE_FIELD_NUMBER = 6;
        public static final int CARD_FIELD_NUMBER = 7;
        public static final int IMAGE_FIELD_NUMBER = 8;
        public static final int LOCATION_FIELD_NUMBER = 9;
        public static final int NOTICE_FIELD_NUMBER = 10;
        public static final int BUSINESSCARD_FIELD_NUMBER = 11;
        public static final int JSON_FIELD_NUMBER = 12;
        public static final int NOTIFY_FIELD_NUMBER = 13;
        public static final int LOGIN_FIELD_NUMBER = 15;
        public static final int WITHDRAW_FIELD_NUMBER = 16;
        public static final int GROUPOPERATION_FIELD_NUMBER = 17;
        public static final int FRIENDOPERATION_FIELD_NUMBER = 18;
        private static final long serialVersionUID = 0L;
        private static final Message DEFAULT_INSTANCE = new Message();
        private static final Parser<Message> PARSER = new AbstractParser<Message>() {
            @Override
            public Message parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Message(input, extensionRegistry);
            }
        };
        private int toCase_ = 0;
        private Object to_;
        private int dataCase_ = 0;
        private Object data_;
        private long id_;
        private UserOuterClass.User from_;
        private byte memoizedIsInitialized = -1;

        private Message(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Message() {
            id_ = 0L;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private Message(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.id_ = input.readUInt64();
                            break;
                        case 18:
                            UserOuterClass.User.Builder fromSubBuilder = null;
                            if (from_ != null) {
                                fromSubBuilder = from_.toBuilder();
                            }
                            from_ = input.readMessage(UserOuterClass.User.parser(), extensionRegistry);
                            if (fromSubBuilder != null) {
                                fromSubBuilder.mergeFrom(from_);
                                from_ = fromSubBuilder.buildPartial();
                            }
                            break;
                        case 26:
                            UserOuterClass.User.Builder userSubBuilder = null;
                            if (toCase_ == 3) {
                                userSubBuilder = ((UserOuterClass.User) to_).toBuilder();
                            }
                            to_ = input.readMessage(UserOuterClass.User.parser(), extensionRegistry);
                            if (userSubBuilder != null) {
                                userSubBuilder.mergeFrom((UserOuterClass.User) to_);
                                to_ = userSubBuilder.buildPartial();
                            }
                            toCase_ = 3;
                            break;
                        case 34:
                            GroupOuterClass.Group.Builder groupSubBuilder = null;
                            if (toCase_ == 4) {
                                groupSubBuilder = ((GroupOuterClass.Group) to_).toBuilder();
                            }
                            to_ = input.readMessage(GroupOuterClass.Group.parser(), extensionRegistry);
                            if (groupSubBuilder != null) {
                                groupSubBuilder.mergeFrom((GroupOuterClass.Group) to_);
                                to_ = groupSubBuilder.buildPartial();
                            }
                            toCase_ = 4;
                            break;
                        case 42:
                            TextOuterClass.Text.Builder textSubBuilder = null;
                            if (dataCase_ == 5) {
                                textSubBuilder = ((TextOuterClass.Text) data_).toBuilder();
                            }
                            data_ = input.readMessage(TextOuterClass.Text.parser(), extensionRegistry);
                            if (textSubBuilder != null) {
                                textSubBuilder.mergeFrom((TextOuterClass.Text) data_);
                                data_ = textSubBuilder.buildPartial();
                            }
                            dataCase_ = 5;
                            break;
                        case 50:
                            VoiceOuterClass.Voice.Builder voiceSubBuilder = null;
                            if (dataCase_ == 6) {
                                voiceSubBuilder = ((VoiceOuterClass.Voice) data_).toBuilder();
                            }
                            data_ = input.readMessage(VoiceOuterClass.Voice.parser(), extensionRegistry);
                            if (voiceSubBuilder != null) {
                                voiceSubBuilder.mergeFrom((VoiceOuterClass.Voice) data_);
                                data_ = voiceSubBuilder.buildPartial();
                            }
                            dataCase_ = 6;
                            break;
                        case 58:
                            CardOuterClass.Card.Builder cardSubBuilder = null;
                            if (dataCase_ == 7) {
                                cardSubBuilder = ((CardOuterClass.Card) data_).toBuilder();
                            }
                            data_ = input.readMessage(CardOuterClass.Card.parser(), extensionRegistry);
                            if (cardSubBuilder != null) {
                                cardSubBuilder.mergeFrom((CardOuterClass.Card) data_);
                                data_ = cardSubBuilder.buildPartial();
                            }
                            dataCase_ = 7;
                            break;
                        case 66:
                            ImageOuterClass.Image.Builder imageSubBuilder = null;
                            if (dataCase_ == 8) {
                                imageSubBuilder = ((ImageOuterClass.Image) data_).toBuilder();
                            }
                            data_ = input.readMessage(ImageOuterClass.Image.parser(), extensionRegistry);
                            if (imageSubBuilder != null) {
                                imageSubBuilder.mergeFrom((ImageOuterClass.Image) data_);
                                data_ = imageSubBuilder.buildPartial();
                            }
                            dataCase_ = 8;
                            break;
                        case 74:
                            LocationOuterClass.Location.Builder locationSubBuilder = null;
                            if (dataCase_ == 9) {
                                locationSubBuilder = ((LocationOuterClass.Location) data_).toBuilder();
                            }
                            data_ = input.readMessage(LocationOuterClass.Location.parser(), extensionRegistry);
                            if (locationSubBuilder != null) {
                                locationSubBuilder.mergeFrom((LocationOuterClass.Location) data_);
                                data_ = locationSubBuilder.buildPartial();
                            }
                            dataCase_ = 9;
                            break;
                        case 82:
                            NoticeOuterClass.Notice.Builder noticeSubBuilder = null;
                            if (dataCase_ == 10) {
                                noticeSubBuilder = ((NoticeOuterClass.Notice) data_).toBuilder();
                            }
                            data_ = input.readMessage(NoticeOuterClass.Notice.parser(), extensionRegistry);
                            if (noticeSubBuilder != null) {
                                noticeSubBuilder.mergeFrom((NoticeOuterClass.Notice) data_);
                                data_ = noticeSubBuilder.buildPartial();
                            }
                            dataCase_ = 10;
                            break;
                        case 90:
                            BusinessCardOuterClass.BusinessCard.Builder businessCardSubBuilder = null;
                            if (dataCase_ == 11) {
                                businessCardSubBuilder = ((BusinessCardOuterClass.BusinessCard) data_).toBuilder();
                            }
                            data_ = input.readMessage(BusinessCardOuterClass.BusinessCard.parser(), extensionRegistry);
                            if (businessCardSubBuilder != null) {
                                businessCardSubBuilder.mergeFrom((BusinessCardOuterClass.BusinessCard) data_);
                                data_ = businessCardSubBuilder.buildPartial();
                            }
                            dataCase_ = 11;
                            break;
                        case 98:
                            JsonOuterClass.Json.Builder jsonSubBuilder = null;
                            if (dataCase_ == 12) {
                                jsonSubBuilder = ((JsonOuterClass.Json) data_).toBuilder();
                            }
                            data_ = input.readMessage(JsonOuterClass.Json.parser(), extensionRegistry);
                            if (jsonSubBuilder != null) {
                                jsonSubBuilder.mergeFrom((JsonOuterClass.Json) data_);
                                data_ = jsonSubBuilder.buildPartial();
                            }
                            dataCase_ = 12;
                            break;
                        case 106:
                            BusinessNotifyOuterClass.BusinessNotify.Builder notifySubBuilder = null;
                            if (dataCase_ == 13) {
                                notifySubBuilder = ((BusinessNotifyOuterClass.BusinessNotify) data_).toBuilder();
                            }
                            data_ = input.readMessage(BusinessNotifyOuterClass.BusinessNotify.parser(), extensionRegistry);
                            if (notifySubBuilder != null) {
                                notifySubBuilder.mergeFrom((BusinessNotifyOuterClass.BusinessNotify) data_);
                                data_ = notifySubBuilder.buildPartial();
                            }
                            dataCase_ = 13;
                            break;
                        case 122:
                            LoginOuterClass.Login.Builder loginSubBuilder = null;
                            if (dataCase_ == 15) {
                                loginSubBuilder = ((LoginOuterClass.Login) data_).toBuilder();
                            }
                            data_ = input.readMessage(LoginOuterClass.Login.parser(), extensionRegistry);
                            if (loginSubBuilder != null) {
                                loginSubBuilder.mergeFrom((LoginOuterClass.Login) data_);
                                data_ = loginSubBuilder.buildPartial();
                            }
                            dataCase_ = 15;
                            break;
                        case 130:
                            WithdrawOuterClass.Withdraw.Builder withdrawSubBuilder = null;
                            if (dataCase_ == 16) {
                                withdrawSubBuilder = ((WithdrawOuterClass.Withdraw) data_).toBuilder();
                            }
                            data_ = input.readMessage(WithdrawOuterClass.Withdraw.parser(), extensionRegistry);
                            if (withdrawSubBuilder != null) {
                                withdrawSubBuilder.mergeFrom((WithdrawOuterClass.Withdraw) data_);
                                data_ = withdrawSubBuilder.buildPartial();
                            }
                            dataCase_ = 16;
                            break;
                        case 138:
                            GroupOperationOuterClass.GroupOperation.Builder groupOperationSubBuilder = null;
                            if (dataCase_ == 17) {
                                groupOperationSubBuilder = ((GroupOperationOuterClass.GroupOperation) data_).toBuilder();
                            }
                            data_ = input.readMessage(GroupOperationOuterClass.GroupOperation.parser(), extensionRegistry);
                            if (groupOperationSubBuilder != null) {
                                groupOperationSubBuilder.mergeFrom((GroupOperationOuterClass.GroupOperation) data_);
                                data_ = groupOperationSubBuilder.buildPartial();
                            }
                            dataCase_ = 17;
                            break;
                        case 146:
                            FriendOperationOuterClass.FriendOperation.Builder friendOperationSubBuilder = null;
                            if (dataCase_ == 18) {
                                friendOperationSubBuilder = ((FriendOperationOuterClass.FriendOperation) data_).toBuilder();
                            }
                            data_ = input.readMessage(FriendOperationOuterClass.FriendOperation.parser(), extensionRegistry);
                            if (friendOperationSubBuilder != null) {
                                friendOperationSubBuilder.mergeFrom((FriendOperationOuterClass.FriendOperation) data_);
                                data_ = friendOperationSubBuilder.buildPartial();
                            }
                            dataCase_ = 18;
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_protocol_message_Message_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return internal_static_protocol_message_Message_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Message.class, Builder.class);
        }

        @Override
        public ToCase
        getToCase() {
            return ToCase.forNumber(
                    toCase_);
        }

        @Override
        public DataCase
        getDataCase() {
            return DataCase.forNumber(
                    dataCase_);
        }

        @Override
        public long getId() {
            return id_;
        }

        @Override
        public boolean hasFrom() {
            return from_ != null;
        }

        @Override
        public UserOuterClass.User getFrom() {
            return from_ == null ? UserOuterClass.User.getDefaultInstance() : from_;
        }

        @Override
        public UserOuterClass.UserOrBuilder getFromOrBuilder() {
            return getFrom();
        }

        @Override
        public UserOuterClass.User getUser() {
            if (toCase_ == 3) {
                return (UserOuterClass.User) to_;
            }
            return UserOuterClass.User.getDefaultInstance();
        }

        @Override
        public UserOuterClass.UserOrBuilder getUserOrBuilder() {
            if (toCase_ == 3) {
                return (UserOuterClass.User) to_;
            }
            return UserOuterClass.User.getDefaultInstance();
        }

        @Override
        public GroupOuterClass.Group getGroup() {
            if (toCase_ == 4) {
                return (GroupOuterClass.Group) to_;
            }
            return GroupOuterClass.Group.getDefaultInstance();
        }

        @Override
        public GroupOuterClass.GroupOrBuilder getGroupOrBuilder() {
            if (toCase_ == 4) {
                return (GroupOuterClass.Group) to_;
            }
            return GroupOuterClass.Group.getDefaultInstance();
        }

        @Override
        public TextOuterClass.Text getText() {
            if (dataCase_ == 5) {
                return (TextOuterClass.Text) data_;
            }
            return TextOuterClass.Text.getDefaultInstance();
        }

        @Override
        public TextOuterClass.TextOrBuilder getTextOrBuilder() {
            if (dataCase_ == 5) {
                return (TextOuterClass.Text) data_;
            }
            return TextOuterClass.Text.getDefaultInstance();
        }

        @Override
        public VoiceOuterClass.Voice getVoice() {
            if (dataCase_ == 6) {
                return (VoiceOuterClass.Voice) data_;
            }
            return VoiceOuterClass.Voice.getDefaultInstance();
        }

        @Override
        public VoiceOuterClass.VoiceOrBuilder getVoiceOrBuilder() {
            if (dataCase_ == 6) {
                return (VoiceOuterClass.Voice) data_;
            }
            return VoiceOuterClass.Voice.getDefaultInstance();
        }

        @Override
        public CardOuterClass.Card getCard() {
            if (dataCase_ == 7) {
                return (CardOuterClass.Card) data_;
            }
            return CardOuterClass.Card.getDefaultInstance();
        }

        @Override
        public CardOuterClass.CardOrBuilder getCardOrBuilder() {
            if (dataCase_ == 7) {
                return (CardOuterClass.Card) data_;
            }
            return CardOuterClass.Card.getDefaultInstance();
        }

        @Override
        public ImageOuterClass.Image getImage() {
            if (dataCase_ == 8) {
                return (ImageOuterClass.Image) data_;
            }
            return ImageOuterClass.Image.getDefaultInstance();
        }

        @Override
        public ImageOuterClass.ImageOrBuilder getImageOrBuilder() {
            if (dataCase_ == 8) {
                return (ImageOuterClass.Image) data_;
            }
            return ImageOuterClass.Image.getDefaultInstance();
        }

        @Override
        public LocationOuterClass.Location getLocation() {
            if (dataCase_ == 9) {
                return (LocationOuterClass.Location) data_;
            }
            return LocationOuterClass.Location.getDefaultInstance();
        }

        @Override
        public LocationOuterClass.LocationOrBuilder getLocationOrBuilder() {
            if (dataCase_ == 9) {
                return (LocationOuterClass.Location) data_;
            }
            return LocationOuterClass.Location.getDefaultInstance();
        }

        @Override
        public NoticeOuterClass.Notice getNotice() {
            if (dataCase_ == 10) {
                return (NoticeOuterClass.Notice) data_;
            }
            return NoticeOuterClass.Notice.getDefaultInstance();
        }

        @Override
        public NoticeOuterClass.NoticeOrBuilder getNoticeOrBuilder() {
            if (dataCase_ == 10) {
                return (NoticeOuterClass.Notice) data_;
            }
            return NoticeOuterClass.Notice.getDefaultInstance();
        }

        @Override
        public BusinessCardOuterClass.BusinessCard getBusinessCard() {
            if (dataCase_ == 11) {
                return (BusinessCardOuterClass.BusinessCard) data_;
            }
            return BusinessCardOuterClass.BusinessCard.getDefaultInstance();
        }

        @Override
        public BusinessCardOuterClass.BusinessCardOrBuilder getBusinessCardOrBuilder() {
            if (dataCase_ == 11) {
                return (BusinessCardOuterClass.BusinessCard) data_;
            }
            return BusinessCardOuterClass.BusinessCard.getDefaultInstance();
        }

        @Override
        public JsonOuterClass.Json getJson() {
            if (dataCase_ == 12) {
                return (JsonOuterClass.Json) data_;
            }
            return JsonOuterClass.Json.getDefaultInstance();
        }

        @Override
        public JsonOuterClass.JsonOrBuilder getJsonOrBuilder() {
            if (dataCase_ == 12) {
                return (JsonOuterClass.Json) data_;
            }
            return JsonOuterClass.Json.getDefaultInstance();
        }

        @Override
        public BusinessNotifyOuterClass.BusinessNotify getNotify() {
            if (dataCase_ == 13) {
                return (BusinessNotifyOuterClass.BusinessNotify) data_;
            }
            return BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
        }

        @Override
        public BusinessNotifyOuterClass.BusinessNotifyOrBuilder getNotifyOrBuilder() {
            if (dataCase_ == 13) {
                return (BusinessNotifyOuterClass.BusinessNotify) data_;
            }
            return BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
        }

        @Override
        public LoginOuterClass.Login getLogin() {
            if (dataCase_ == 15) {
                return (LoginOuterClass.Login) data_;
            }
            return LoginOuterClass.Login.getDefaultInstance();
        }

        @Override
        public LoginOuterClass.LoginOrBuilder getLoginOrBuilder() {
            if (dataCase_ == 15) {
                return (LoginOuterClass.Login) data_;
            }
            return LoginOuterClass.Login.getDefaultInstance();
        }

        @Override
        public WithdrawOuterClass.Withdraw getWithdraw() {
            if (dataCase_ == 16) {
                return (WithdrawOuterClass.Withdraw) data_;
            }
            return WithdrawOuterClass.Withdraw.getDefaultInstance();
        }

        @Override
        public WithdrawOuterClass.WithdrawOrBuilder getWithdrawOrBuilder() {
            if (dataCase_ == 16) {
                return (WithdrawOuterClass.Withdraw) data_;
            }
            return WithdrawOuterClass.Withdraw.getDefaultInstance();
        }

        @Override
        public GroupOperationOuterClass.GroupOperation getGroupOperation() {
            if (dataCase_ == 17) {
                return (GroupOperationOuterClass.GroupOperation) data_;
            }
            return GroupOperationOuterClass.GroupOperation.getDefaultInstance();
        }

        @Override
        public GroupOperationOuterClass.GroupOperationOrBuilder getGroupOperationOrBuilder() {
            if (dataCase_ == 17) {
                return (GroupOperationOuterClass.GroupOperation) data_;
            }
            return GroupOperationOuterClass.GroupOperation.getDefaultInstance();
        }

        @Override
        public FriendOperationOuterClass.FriendOperation getFriendOperation() {
            if (dataCase_ == 18) {
                return (FriendOperationOuterClass.FriendOperation) data_;
            }
            return FriendOperationOuterClass.FriendOperation.getDefaultInstance();
        }

        @Override
        public FriendOperationOuterClass.FriendOperationOrBuilder getFriendOperationOrBuilder() {
            if (dataCase_ == 18) {
                return (FriendOperationOuterClass.FriendOperation) data_;
            }
            return FriendOperationOuterClass.FriendOperation.getDefaultInstance();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (id_ != 0L) {
                output.writeUInt64(1, id_);
            }
            if (from_ != null) {
                output.writeMessage(2, getFrom());
            }
            if (toCase_ == 3) {
                output.writeMessage(3, (UserOuterClass.User) to_);
            }
            if (toCase_ == 4) {
                output.writeMessage(4, (GroupOuterClass.Group) to_);
            }
            if (dataCase_ == 5) {
                output.writeMessage(5, (TextOuterClass.Text) data_);
            }
            if (dataCase_ == 6) {
                output.writeMessage(6, (VoiceOuterClass.Voice) data_);
            }
            if (dataCase_ == 7) {
                output.writeMessage(7, (CardOuterClass.Card) data_);
            }
            if (dataCase_ == 8) {
                output.writeMessage(8, (ImageOuterClass.Image) data_);
            }
            if (dataCase_ == 9) {
                output.writeMessage(9, (LocationOuterClass.Location) data_);
            }
            if (dataCase_ == 10) {
                output.writeMessage(10, (NoticeOuterClass.Notice) data_);
            }
            if (dataCase_ == 11) {
                output.writeMessage(11, (BusinessCardOuterClass.BusinessCard) data_);
            }
            if (dataCase_ == 12) {
                output.writeMessage(12, (JsonOuterClass.Json) data_);
            }
            if (dataCase_ == 13) {
                output.writeMessage(13, (BusinessNotifyOuterClass.BusinessNotify) data_);
            }
            if (dataCase_ == 15) {
                output.writeMessage(15, (LoginOuterClass.Login) data_);
            }
            if (dataCase_ == 16) {
                output.writeMessage(16, (WithdrawOuterClass.Withdraw) data_);
            }
            if (dataCase_ == 17) {
                output.writeMessage(17, (GroupOperationOuterClass.GroupOperation) data_);
            }
            if (dataCase_ == 18) {
                output.writeMessage(18, (FriendOperationOuterClass.FriendOperation) data_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (id_ != 0L) {
                size += CodedOutputStream
                        .computeUInt64Size(1, id_);
            }
            if (from_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getFrom());
            }
            if (toCase_ == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (UserOuterClass.User) to_);
            }
            if (toCase_ == 4) {
                size += CodedOutputStream
                        .computeMessageSize(4, (GroupOuterClass.Group) to_);
            }
            if (dataCase_ == 5) {
                size += CodedOutputStream
                        .computeMessageSize(5, (TextOuterClass.Text) data_);
            }
            if (dataCase_ == 6) {
                size += CodedOutputStream
                        .computeMessageSize(6, (VoiceOuterClass.Voice) data_);
            }
            if (dataCase_ == 7) {
                size += CodedOutputStream
                        .computeMessageSize(7, (CardOuterClass.Card) data_);
            }
            if (dataCase_ == 8) {
                size += CodedOutputStream
                        .computeMessageSize(8, (ImageOuterClass.Image) data_);
            }
            if (dataCase_ == 9) {
                size += CodedOutputStream
                        .computeMessageSize(9, (LocationOuterClass.Location) data_);
            }
            if (dataCase_ == 10) {
                size += CodedOutputStream
                        .computeMessageSize(10, (NoticeOuterClass.Notice) data_);
            }
            if (dataCase_ == 11) {
                size += CodedOutputStream
                        .computeMessageSize(11, (BusinessCardOuterClass.BusinessCard) data_);
            }
            if (dataCase_ == 12) {
                size += CodedOutputStream
                        .computeMessageSize(12, (JsonOuterClass.Json) data_);
            }
            if (dataCase_ == 13) {
                size += CodedOutputStream
                        .computeMessageSize(13, (BusinessNotifyOuterClass.BusinessNotify) data_);
            }
            if (dataCase_ == 15) {
                size += CodedOutputStream
                        .computeMessageSize(15, (LoginOuterClass.Login) data_);
            }
            if (dataCase_ == 16) {
                size += CodedOutputStream
                        .computeMessageSize(16, (WithdrawOuterClass.Withdraw) data_);
            }
            if (dataCase_ == 17) {
                size += CodedOutputStream
                        .computeMessageSize(17, (GroupOperationOuterClass.GroupOperation) data_);
            }
            if (dataCase_ == 18) {
                size += CodedOutputStream
                        .computeMessageSize(18, (FriendOperationOuterClass.FriendOperation) data_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Message)) {
                return super.equals(obj);
            }
            Message other = (Message) obj;

            if (getId()
                    != other.getId()) return false;
            if (hasFrom() != other.hasFrom()) return false;
            if (hasFrom()) {
                if (!getFrom()
                        .equals(other.getFrom())) return false;
            }
            if (!getToCase().equals(other.getToCase())) return false;
            switch (toCase_) {
                case 3:
                    if (!getUser()
                            .equals(other.getUser())) return false;
                    break;
                case 4:
                    if (!getGroup()
                            .equals(other.getGroup())) return false;
                    break;
                case 0:
                default:
            }
            if (!getDataCase().equals(other.getDataCase())) return false;
            switch (dataCase_) {
                case 5:
                    if (!getText()
                            .equals(other.getText())) return false;
                    break;
                case 6:
                    if (!getVoice()
                            .equals(other.getVoice())) return false;
                    break;
                case 7:
                    if (!getCard()
                            .equals(other.getCard())) return false;
                    break;
                case 8:
                    if (!getImage()
                            .equals(other.getImage())) return false;
                    break;
                case 9:
                    if (!getLocation()
                            .equals(other.getLocation())) return false;
                    break;
                case 10:
                    if (!getNotice()
                            .equals(other.getNotice())) return false;
                    break;
                case 11:
                    if (!getBusinessCard()
                            .equals(other.getBusinessCard())) return false;
                    break;
                case 12:
                    if (!getJson()
                            .equals(other.getJson())) return false;
                    break;
                case 13:
                    if (!getNotify()
                            .equals(other.getNotify())) return false;
                    break;
                case 15:
                    if (!getLogin()
                            .equals(other.getLogin())) return false;
                    break;
                case 16:
                    if (!getWithdraw()
                            .equals(other.getWithdraw())) return false;
                    break;
                case 17:
                    if (!getGroupOperation()
                            .equals(other.getGroupOperation())) return false;
                    break;
                case 18:
                    if (!getFriendOperation()
                            .equals(other.getFriendOperation())) return false;
                    break;
                case 0:
                default:
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getId());
            if (hasFrom()) {
                hash = (37 * hash) + FROM_FIELD_NUMBER;
                hash = (53 * hash) + getFrom().hashCode();
            }
            switch (toCase_) {
                case 3:
                    hash = (37 * hash) + USER_FIELD_NUMBER;
                    hash = (53 * hash) + getUser().hashCode();
                    break;
                case 4:
                    hash = (37 * hash) + GROUP_FIELD_NUMBER;
                    hash = (53 * hash) + getGroup().hashCode();
                    break;
                case 0:
                default:
            }
            switch (dataCase_) {
                case 5:
                    hash = (37 * hash) + TEXT_FIELD_NUMBER;
                    hash = (53 * hash) + getText().hashCode();
                    break;
                case 6:
                    hash = (37 * hash) + VOICE_FIELD_NUMBER;
                    hash = (53 * hash) + getVoice().hashCode();
                    break;
                case 7:
                    hash = (37 * hash) + CARD_FIELD_NUMBER;
                    hash = (53 * hash) + getCard().hashCode();
                    break;
                case 8:
                    hash = (37 * hash) + IMAGE_FIELD_NUMBER;
                    hash = (53 * hash) + getImage().hashCode();
                    break;
                case 9:
                    hash = (37 * hash) + LOCATION_FIELD_NUMBER;
                    hash = (53 * hash) + getLocation().hashCode();
                    break;
                case 10:
                    hash = (37 * hash) + NOTICE_FIELD_NUMBER;
                    hash = (53 * hash) + getNotice().hashCode();
                    break;
                case 11:
                    hash = (37 * hash) + BUSINESSCARD_FIELD_NUMBER;
                    hash = (53 * hash) + getBusinessCard().hashCode();
                    break;
                case 12:
                    hash = (37 * hash) + JSON_FIELD_NUMBER;
                    hash = (53 * hash) + getJson().hashCode();
                    break;
                case 13:
                    hash = (37 * hash) + NOTIFY_FIELD_NUMBER;
                    hash = (53 * hash) + getNotify().hashCode();
                    break;
                case 15:
                    hash = (37 * hash) + LOGIN_FIELD_NUMBER;
                    hash = (53 * hash) + getLogin().hashCode();
                    break;
                case 16:
                    hash = (37 * hash) + WITHDRAW_FIELD_NUMBER;
                    hash = (53 * hash) + getWithdraw().hashCode();
                    break;
                case 17:
                    hash = (37 * hash) + GROUPOPERATION_FIELD_NUMBER;
                    hash = (53 * hash) + getGroupOperation().hashCode();
                    break;
                case 18:
                    hash = (37 * hash) + FRIENDOPERATION_FIELD_NUMBER;
                    hash = (53 * hash) + getFriendOperation().hashCode();
                    break;
                case 0:
                default:
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Message parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Message parseFrom(ByteString data,
                                        ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Message parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Message parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Message parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Message parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Message parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Message parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Message parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Message parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Message prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Message> parser() {
            return PARSER;
        }

        @Override
        public Parser<Message> getParserForType() {
            return PARSER;
        }

        @Override
        public Message getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public enum ToCase implements Internal.EnumLite {
            USER(3),
            GROUP(4),
            TO_NOT_SET(0);
            private final int value;

            ToCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static ToCase valueOf(int value) {
                return forNumber(value);
            }

            public static ToCase forNumber(int value) {
                switch (value) {
                    case 3:
                        return USER;
                    case 4:
                        return GROUP;
                    case 0:
                        return TO_NOT_SET;
                    default:
                        return null;
                }
            }

            @Override
            public int getNumber() {
                return this.value;
            }
        }

        public enum DataCase implements Internal.EnumLite {
            TEXT(5),
            VOICE(6),
            CARD(7),
            IMAGE(8),
            LOCATION(9),
            NOTICE(10),
            BUSINESSCARD(11),
            JSON(12),
            NOTIFY(13),
            LOGIN(15),
            WITHDRAW(16),
            GROUPOPERATION(17),
            FRIENDOPERATION(18),
            DATA_NOT_SET(0);
            private final int value;

            DataCase(int value) {
                this.value = value;
            }

            @Deprecated
            public static DataCase valueOf(int value) {
                return forNumber(value);
            }

            public static DataCase forNumber(int value) {
                switch (value) {
                    case 5:
                        return TEXT;
                    case 6:
                        return VOICE;
                    case 7:
                        return CARD;
                    case 8:
                        return IMAGE;
                    case 9:
                        return LOCATION;
                    case 10:
                        return NOTICE;
                    case 11:
                        return BUSINESSCARD;
                    case 12:
                        return JSON;
                    case 13:
                        return NOTIFY;
                    case 15:
                        return LOGIN;
                    case 16:
                        return WITHDRAW;
                    case 17:
                        return GROUPOPERATION;
                    case 18:
                        return FRIENDOPERATION;
                    case 0:
                        return DATA_NOT_SET;
                    default:
                        return null;
                }
            }

            @Override
            public int getNumber() {
                return this.value;
            }
        }

        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
            private int toCase_ = 0;
            private Object to_;
            private int dataCase_ = 0;
            private Object data_;
            private long id_;
            private UserOuterClass.User from_;
            private SingleFieldBuilderV3<
                    UserOuterClass.User, UserOuterClass.User.Builder, UserOuterClass.UserOrBuilder> fromBuilder_;
            private SingleFieldBuilderV3<
                    UserOuterClass.User, UserOuterClass.User.Builder, UserOuterClass.UserOrBuilder> userBuilder_;
            private SingleFieldBuilderV3<
                    GroupOuterClass.Group, GroupOuterClass.Group.Builder, GroupOuterClass.GroupOrBuilder> groupBuilder_;
            private SingleFieldBuilderV3<
                    TextOuterClass.Text, TextOuterClass.Text.Builder, TextOuterClass.TextOrBuilder> textBuilder_;
            private SingleFieldBuilderV3<
                    VoiceOuterClass.Voice, VoiceOuterClass.Voice.Builder, VoiceOuterClass.VoiceOrBuilder> voiceBuilder_;
            private SingleFieldBuilderV3<
                    CardOuterClass.Card, CardOuterClass.Card.Builder, CardOuterClass.CardOrBuilder> cardBuilder_;
            private SingleFieldBuilderV3<
                    ImageOuterClass.Image, ImageOuterClass.Image.Builder, ImageOuterClass.ImageOrBuilder> imageBuilder_;
            private SingleFieldBuilderV3<
                    LocationOuterClass.Location, LocationOuterClass.Location.Builder, LocationOuterClass.LocationOrBuilder> locationBuilder_;
            private SingleFieldBuilderV3<
                    NoticeOuterClass.Notice, NoticeOuterClass.Notice.Builder, NoticeOuterClass.NoticeOrBuilder> noticeBuilder_;
            private SingleFieldBuilderV3<
                    BusinessCardOuterClass.BusinessCard, BusinessCardOuterClass.BusinessCard.Builder, BusinessCardOuterClass.BusinessCardOrBuilder> businessCardBuilder_;
            private SingleFieldBuilderV3<
                    JsonOuterClass.Json, JsonOuterClass.Json.Builder, JsonOuterClass.JsonOrBuilder> jsonBuilder_;
            private SingleFieldBuilderV3<
                    BusinessNotifyOuterClass.BusinessNotify, BusinessNotifyOuterClass.BusinessNotify.Builder, BusinessNotifyOuterClass.BusinessNotifyOrBuilder> notifyBuilder_;
            private SingleFieldBuilderV3<
                    LoginOuterClass.Login, LoginOuterClass.Login.Builder, LoginOuterClass.LoginOrBuilder> loginBuilder_;
            private SingleFieldBuilderV3<
                    WithdrawOuterClass.Withdraw, WithdrawOuterClass.Withdraw.Builder, WithdrawOuterClass.WithdrawOrBuilder> withdrawBuilder_;
            private SingleFieldBuilderV3<
                    GroupOperationOuterClass.GroupOperation, GroupOperationOuterClass.GroupOperation.Builder, GroupOperationOuterClass.GroupOperationOrBuilder> groupOperationBuilder_;
            private SingleFieldBuilderV3<
                    FriendOperationOuterClass.FriendOperation, FriendOperationOuterClass.FriendOperation.Builder, FriendOperationOuterClass.FriendOperationOrBuilder> friendOperationBuilder_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_protocol_message_Message_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_protocol_message_Message_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Message.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (Message.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                id_ = 0L;

                if (fromBuilder_ == null) {
                    from_ = null;
                } else {
                    from_ = null;
                    fromBuilder_ = null;
                }
                toCase_ = 0;
                to_ = null;
                dataCase_ = 0;
                data_ = null;
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_protocol_message_Message_descriptor;
            }

            @Override
            public Message getDefaultInstanceForType() {
                return Message.getDefaultInstance();
            }

            @Override
            public Message build() {
                Message result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Message buildPartial() {
                Message result = new Message(this);
                result.id_ = id_;
                if (fromBuilder_ == null) {
                    result.from_ = from_;
                } else {
                    result.from_ = fromBuilder_.build();
                }
                if (toCase_ == 3) {
                    if (userBuilder_ == null) {
                        result.to_ = to_;
                    } else {
                        result.to_ = userBuilder_.build();
                    }
                }
                if (toCase_ == 4) {
                    if (groupBuilder_ == null) {
                        result.to_ = to_;
                    } else {
                        result.to_ = groupBuilder_.build();
                    }
                }
                if (dataCase_ == 5) {
                    if (textBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = textBuilder_.build();
                    }
                }
                if (dataCase_ == 6) {
                    if (voiceBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = voiceBuilder_.build();
                    }
                }
                if (dataCase_ == 7) {
                    if (cardBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = cardBuilder_.build();
                    }
                }
                if (dataCase_ == 8) {
                    if (imageBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = imageBuilder_.build();
                    }
                }
                if (dataCase_ == 9) {
                    if (locationBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = locationBuilder_.build();
                    }
                }
                if (dataCase_ == 10) {
                    if (noticeBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = noticeBuilder_.build();
                    }
                }
                if (dataCase_ == 11) {
                    if (businessCardBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = businessCardBuilder_.build();
                    }
                }
                if (dataCase_ == 12) {
                    if (jsonBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = jsonBuilder_.build();
                    }
                }
                if (dataCase_ == 13) {
                    if (notifyBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = notifyBuilder_.build();
                    }
                }
                if (dataCase_ == 15) {
                    if (loginBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = loginBuilder_.build();
                    }
                }
                if (dataCase_ == 16) {
                    if (withdrawBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = withdrawBuilder_.build();
                    }
                }
                if (dataCase_ == 17) {
                    if (groupOperationBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = groupOperationBuilder_.build();
                    }
                }
                if (dataCase_ == 18) {
                    if (friendOperationBuilder_ == null) {
                        result.data_ = data_;
                    } else {
                        result.data_ = friendOperationBuilder_.build();
                    }
                }
                result.toCase_ = toCase_;
                result.dataCase_ = dataCase_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(com.google.protobuf.Message other) {
                if (other instanceof Message) {
                    return mergeFrom((Message) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(Message other) {
                if (other == Message.getDefaultInstance()) return this;
                if (other.getId() != 0L) {
                    setId(other.getId());
                }
                if (other.hasFrom()) {
                    mergeFrom(other.getFrom());
                }
                switch (other.getToCase()) {
                    case USER: {
                        mergeUser(other.getUser());
                        break;
                    }
                    case GROUP: {
                        mergeGroup(other.getGroup());
                        break;
                    }
                    case TO_NOT_SET: {
                        break;
                    }
                }
                switch (other.getDataCase()) {
                    case TEXT: {
                        mergeText(other.getText());
                        break;
                    }
                    case VOICE: {
                        mergeVoice(other.getVoice());
                        break;
                    }
                    case CARD: {
                        mergeCard(other.getCard());
                        break;
                    }
                    case IMAGE: {
                        mergeImage(other.getImage());
                        break;
                    }
                    case LOCATION: {
                        mergeLocation(other.getLocation());
                        break;
                    }
                    case NOTICE: {
                        mergeNotice(other.getNotice());
                        break;
                    }
                    case BUSINESSCARD: {
                        mergeBusinessCard(other.getBusinessCard());
                        break;
                    }
                    case JSON: {
                        mergeJson(other.getJson());
                        break;
                    }
                    case NOTIFY: {
                        mergeNotify(other.getNotify());
                        break;
                    }
                    case LOGIN: {
                        mergeLogin(other.getLogin());
                        break;
                    }
                    case WITHDRAW: {
                        mergeWithdraw(other.getWithdraw());
                        break;
                    }
                    case GROUPOPERATION: {
                        mergeGroupOperation(other.getGroupOperation());
                        break;
                    }
                    case FRIENDOPERATION: {
                        mergeFriendOperation(other.getFriendOperation());
                        break;
                    }
                    case DATA_NOT_SET: {
                        break;
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                Message parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Message) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public ToCase
            getToCase() {
                return ToCase.forNumber(
                        toCase_);
            }

            public Builder clearTo() {
                toCase_ = 0;
                to_ = null;
                onChanged();
                return this;
            }

            @Override
            public DataCase
            getDataCase() {
                return DataCase.forNumber(
                        dataCase_);
            }

            public Builder clearData() {
                dataCase_ = 0;
                data_ = null;
                onChanged();
                return this;
            }

            @Override
            public long getId() {
                return id_;
            }

            public Builder setId(long value) {
                id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                id_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public boolean hasFrom() {
                return fromBuilder_ != null || from_ != null;
            }

            @Override
            public UserOuterClass.User getFrom() {
                if (fromBuilder_ == null) {
                    return from_ == null ? UserOuterClass.User.getDefaultInstance() : from_;
                } else {
                    return fromBuilder_.getMessage();
                }
            }

            public Builder setFrom(UserOuterClass.User value) {
                if (fromBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    from_ = value;
                    onChanged();
                } else {
                    fromBuilder_.setMessage(value);
                }

                return this;
            }

            public Builder setFrom(
                    UserOuterClass.User.Builder builderForValue) {
                if (fromBuilder_ == null) {
                    from_ = builderForValue.build();
                    onChanged();
                } else {
                    fromBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            public Builder mergeFrom(UserOuterClass.User value) {
                if (fromBuilder_ == null) {
                    if (from_ != null) {
                        from_ =
                                UserOuterClass.User.newBuilder(from_).mergeFrom(value).buildPartial();
                    } else {
                        from_ = value;
                    }
                    onChanged();
                } else {
                    fromBuilder_.mergeFrom(value);
                }

                return this;
            }

            public Builder clearFrom() {
                if (fromBuilder_ == null) {
                    from_ = null;
                    onChanged();
                } else {
                    from_ = null;
                    fromBuilder_ = null;
                }

                return this;
            }

            public UserOuterClass.User.Builder getFromBuilder() {

                onChanged();
                return getFromFieldBuilder().getBuilder();
            }

            @Override
            public UserOuterClass.UserOrBuilder getFromOrBuilder() {
                if (fromBuilder_ != null) {
                    return fromBuilder_.getMessageOrBuilder();
                } else {
                    return from_ == null ?
                            UserOuterClass.User.getDefaultInstance() : from_;
                }
            }

            private SingleFieldBuilderV3<
                    UserOuterClass.User, UserOuterClass.User.Builder, UserOuterClass.UserOrBuilder>
            getFromFieldBuilder() {
                if (fromBuilder_ == null) {
                    fromBuilder_ = new SingleFieldBuilderV3<>(
                            getFrom(),
                            getParentForChildren(),
                            isClean());
                    from_ = null;
                }
                return fromBuilder_;
            }

            @Override
            public UserOuterClass.User getUser() {
                if (userBuilder_ == null) {
                    if (toCase_ == 3) {
                        return (UserOuterClass.User) to_;
                    }
                    return UserOuterClass.User.getDefaultInstance();
                } else {
                    if (toCase_ == 3) {
                        return userBuilder_.getMessage();
                    }
                    return UserOuterClass.User.getDefaultInstance();
                }
            }

            public Builder setUser(UserOuterClass.User value) {
                if (userBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    to_ = value;
                    onChanged();
                } else {
                    userBuilder_.setMessage(value);
                }
                toCase_ = 3;
                return this;
            }

            public Builder setUser(
                    UserOuterClass.User.Builder builderForValue) {
                if (userBuilder_ == null) {
                    to_ = builderForValue.build();
                    onChanged();
                } else {
                    userBuilder_.setMessage(builderForValue.build());
                }
                toCase_ = 3;
                return this;
            }

            public Builder mergeUser(UserOuterClass.User value) {
                if (userBuilder_ == null) {
                    if (toCase_ == 3 &&
                            to_ != UserOuterClass.User.getDefaultInstance()) {
                        to_ = UserOuterClass.User.newBuilder((UserOuterClass.User) to_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        to_ = value;
                    }
                    onChanged();
                } else {
                    if (toCase_ == 3) {
                        userBuilder_.mergeFrom(value);
                    } else {
                        userBuilder_.setMessage(value);
                    }
                }
                toCase_ = 3;
                return this;
            }

            public Builder clearUser() {
                if (userBuilder_ == null) {
                    if (toCase_ == 3) {
                        toCase_ = 0;
                        to_ = null;
                        onChanged();
                    }
                } else {
                    if (toCase_ == 3) {
                        toCase_ = 0;
                        to_ = null;
                    }
                    userBuilder_.clear();
                }
                return this;
            }

            public UserOuterClass.User.Builder getUserBuilder() {
                return getUserFieldBuilder().getBuilder();
            }

            @Override
            public UserOuterClass.UserOrBuilder getUserOrBuilder() {
                if ((toCase_ == 3) && (userBuilder_ != null)) {
                    return userBuilder_.getMessageOrBuilder();
                } else {
                    if (toCase_ == 3) {
                        return (UserOuterClass.User) to_;
                    }
                    return UserOuterClass.User.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    UserOuterClass.User, UserOuterClass.User.Builder, UserOuterClass.UserOrBuilder>
            getUserFieldBuilder() {
                if (userBuilder_ == null) {
                    if (!(toCase_ == 3)) {
                        to_ = UserOuterClass.User.getDefaultInstance();
                    }
                    userBuilder_ = new SingleFieldBuilderV3<>(
                            (UserOuterClass.User) to_,
                            getParentForChildren(),
                            isClean());
                    to_ = null;
                }
                toCase_ = 3;
                onChanged();
                return userBuilder_;
            }

            @Override
            public GroupOuterClass.Group getGroup() {
                if (groupBuilder_ == null) {
                    if (toCase_ == 4) {
                        return (GroupOuterClass.Group) to_;
                    }
                    return GroupOuterClass.Group.getDefaultInstance();
                } else {
                    if (toCase_ == 4) {
                        return groupBuilder_.getMessage();
                    }
                    return GroupOuterClass.Group.getDefaultInstance();
                }
            }

            public Builder setGroup(GroupOuterClass.Group value) {
                if (groupBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    to_ = value;
                    onChanged();
                } else {
                    groupBuilder_.setMessage(value);
                }
                toCase_ = 4;
                return this;
            }

            public Builder setGroup(
                    GroupOuterClass.Group.Builder builderForValue) {
                if (groupBuilder_ == null) {
                    to_ = builderForValue.build();
                    onChanged();
                } else {
                    groupBuilder_.setMessage(builderForValue.build());
                }
                toCase_ = 4;
                return this;
            }

            public Builder mergeGroup(GroupOuterClass.Group value) {
                if (groupBuilder_ == null) {
                    if (toCase_ == 4 &&
                            to_ != GroupOuterClass.Group.getDefaultInstance()) {
                        to_ = GroupOuterClass.Group.newBuilder((GroupOuterClass.Group) to_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        to_ = value;
                    }
                    onChanged();
                } else {
                    if (toCase_ == 4) {
                        groupBuilder_.mergeFrom(value);
                    } else {
                        groupBuilder_.setMessage(value);
                    }
                }
                toCase_ = 4;
                return this;
            }

            public Builder clearGroup() {
                if (groupBuilder_ == null) {
                    if (toCase_ == 4) {
                        toCase_ = 0;
                        to_ = null;
                        onChanged();
                    }
                } else {
                    if (toCase_ == 4) {
                        toCase_ = 0;
                        to_ = null;
                    }
                    groupBuilder_.clear();
                }
                return this;
            }

            public GroupOuterClass.Group.Builder getGroupBuilder() {
                return getGroupFieldBuilder().getBuilder();
            }

            @Override
            public GroupOuterClass.GroupOrBuilder getGroupOrBuilder() {
                if ((toCase_ == 4) && (groupBuilder_ != null)) {
                    return groupBuilder_.getMessageOrBuilder();
                } else {
                    if (toCase_ == 4) {
                        return (GroupOuterClass.Group) to_;
                    }
                    return GroupOuterClass.Group.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    GroupOuterClass.Group, GroupOuterClass.Group.Builder, GroupOuterClass.GroupOrBuilder>
            getGroupFieldBuilder() {
                if (groupBuilder_ == null) {
                    if (!(toCase_ == 4)) {
                        to_ = GroupOuterClass.Group.getDefaultInstance();
                    }
                    groupBuilder_ = new SingleFieldBuilderV3<>(
                            (GroupOuterClass.Group) to_,
                            getParentForChildren(),
                            isClean());
                    to_ = null;
                }
                toCase_ = 4;
                onChanged();
                return groupBuilder_;
            }

            @Override
            public TextOuterClass.Text getText() {
                if (textBuilder_ == null) {
                    if (dataCase_ == 5) {
                        return (TextOuterClass.Text) data_;
                    }
                    return TextOuterClass.Text.getDefaultInstance();
                } else {
                    if (dataCase_ == 5) {
                        return textBuilder_.getMessage();
                    }
                    return TextOuterClass.Text.getDefaultInstance();
                }
            }

            public Builder setText(TextOuterClass.Text value) {
                if (textBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    textBuilder_.setMessage(value);
                }
                dataCase_ = 5;
                return this;
            }

            public Builder setText(
                    TextOuterClass.Text.Builder builderForValue) {
                if (textBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    textBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 5;
                return this;
            }

            public Builder mergeText(TextOuterClass.Text value) {
                if (textBuilder_ == null) {
                    if (dataCase_ == 5 &&
                            data_ != TextOuterClass.Text.getDefaultInstance()) {
                        data_ = TextOuterClass.Text.newBuilder((TextOuterClass.Text) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 5) {
                        textBuilder_.mergeFrom(value);
                    } else {
                        textBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 5;
                return this;
            }

            public Builder clearText() {
                if (textBuilder_ == null) {
                    if (dataCase_ == 5) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 5) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    textBuilder_.clear();
                }
                return this;
            }

            public TextOuterClass.Text.Builder getTextBuilder() {
                return getTextFieldBuilder().getBuilder();
            }

            @Override
            public TextOuterClass.TextOrBuilder getTextOrBuilder() {
                if ((dataCase_ == 5) && (textBuilder_ != null)) {
                    return textBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 5) {
                        return (TextOuterClass.Text) data_;
                    }
                    return TextOuterClass.Text.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    TextOuterClass.Text, TextOuterClass.Text.Builder, TextOuterClass.TextOrBuilder>
            getTextFieldBuilder() {
                if (textBuilder_ == null) {
                    if (!(dataCase_ == 5)) {
                        data_ = TextOuterClass.Text.getDefaultInstance();
                    }
                    textBuilder_ = new SingleFieldBuilderV3<>(
                            (TextOuterClass.Text) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 5;
                onChanged();
                return textBuilder_;
            }

            @Override
            public VoiceOuterClass.Voice getVoice() {
                if (voiceBuilder_ == null) {
                    if (dataCase_ == 6) {
                        return (VoiceOuterClass.Voice) data_;
                    }
                    return VoiceOuterClass.Voice.getDefaultInstance();
                } else {
                    if (dataCase_ == 6) {
                        return voiceBuilder_.getMessage();
                    }
                    return VoiceOuterClass.Voice.getDefaultInstance();
                }
            }

            public Builder setVoice(VoiceOuterClass.Voice value) {
                if (voiceBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    voiceBuilder_.setMessage(value);
                }
                dataCase_ = 6;
                return this;
            }

            public Builder setVoice(
                    VoiceOuterClass.Voice.Builder builderForValue) {
                if (voiceBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    voiceBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 6;
                return this;
            }

            public Builder mergeVoice(VoiceOuterClass.Voice value) {
                if (voiceBuilder_ == null) {
                    if (dataCase_ == 6 &&
                            data_ != VoiceOuterClass.Voice.getDefaultInstance()) {
                        data_ = VoiceOuterClass.Voice.newBuilder((VoiceOuterClass.Voice) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 6) {
                        voiceBuilder_.mergeFrom(value);
                    } else {
                        voiceBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 6;
                return this;
            }

            public Builder clearVoice() {
                if (voiceBuilder_ == null) {
                    if (dataCase_ == 6) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 6) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    voiceBuilder_.clear();
                }
                return this;
            }

            public VoiceOuterClass.Voice.Builder getVoiceBuilder() {
                return getVoiceFieldBuilder().getBuilder();
            }

            @Override
            public VoiceOuterClass.VoiceOrBuilder getVoiceOrBuilder() {
                if ((dataCase_ == 6) && (voiceBuilder_ != null)) {
                    return voiceBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 6) {
                        return (VoiceOuterClass.Voice) data_;
                    }
                    return VoiceOuterClass.Voice.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    VoiceOuterClass.Voice, VoiceOuterClass.Voice.Builder, VoiceOuterClass.VoiceOrBuilder>
            getVoiceFieldBuilder() {
                if (voiceBuilder_ == null) {
                    if (!(dataCase_ == 6)) {
                        data_ = VoiceOuterClass.Voice.getDefaultInstance();
                    }
                    voiceBuilder_ = new SingleFieldBuilderV3<>(
                            (VoiceOuterClass.Voice) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 6;
                onChanged();
                return voiceBuilder_;
            }

            @Override
            public CardOuterClass.Card getCard() {
                if (cardBuilder_ == null) {
                    if (dataCase_ == 7) {
                        return (CardOuterClass.Card) data_;
                    }
                    return CardOuterClass.Card.getDefaultInstance();
                } else {
                    if (dataCase_ == 7) {
                        return cardBuilder_.getMessage();
                    }
                    return CardOuterClass.Card.getDefaultInstance();
                }
            }

            public Builder setCard(CardOuterClass.Card value) {
                if (cardBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    cardBuilder_.setMessage(value);
                }
                dataCase_ = 7;
                return this;
            }

            public Builder setCard(
                    CardOuterClass.Card.Builder builderForValue) {
                if (cardBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    cardBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 7;
                return this;
            }

            public Builder mergeCard(CardOuterClass.Card value) {
                if (cardBuilder_ == null) {
                    if (dataCase_ == 7 &&
                            data_ != CardOuterClass.Card.getDefaultInstance()) {
                        data_ = CardOuterClass.Card.newBuilder((CardOuterClass.Card) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 7) {
                        cardBuilder_.mergeFrom(value);
                    } else {
                        cardBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 7;
                return this;
            }

            public Builder clearCard() {
                if (cardBuilder_ == null) {
                    if (dataCase_ == 7) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 7) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    cardBuilder_.clear();
                }
                return this;
            }

            public CardOuterClass.Card.Builder getCardBuilder() {
                return getCardFieldBuilder().getBuilder();
            }

            @Override
            public CardOuterClass.CardOrBuilder getCardOrBuilder() {
                if ((dataCase_ == 7) && (cardBuilder_ != null)) {
                    return cardBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 7) {
                        return (CardOuterClass.Card) data_;
                    }
                    return CardOuterClass.Card.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    CardOuterClass.Card, CardOuterClass.Card.Builder, CardOuterClass.CardOrBuilder>
            getCardFieldBuilder() {
                if (cardBuilder_ == null) {
                    if (!(dataCase_ == 7)) {
                        data_ = CardOuterClass.Card.getDefaultInstance();
                    }
                    cardBuilder_ = new SingleFieldBuilderV3<>(
                            (CardOuterClass.Card) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 7;
                onChanged();
                return cardBuilder_;
            }

            @Override
            public ImageOuterClass.Image getImage() {
                if (imageBuilder_ == null) {
                    if (dataCase_ == 8) {
                        return (ImageOuterClass.Image) data_;
                    }
                    return ImageOuterClass.Image.getDefaultInstance();
                } else {
                    if (dataCase_ == 8) {
                        return imageBuilder_.getMessage();
                    }
                    return ImageOuterClass.Image.getDefaultInstance();
                }
            }

            public Builder setImage(ImageOuterClass.Image value) {
                if (imageBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    imageBuilder_.setMessage(value);
                }
                dataCase_ = 8;
                return this;
            }

            public Builder setImage(
                    ImageOuterClass.Image.Builder builderForValue) {
                if (imageBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    imageBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 8;
                return this;
            }

            public Builder mergeImage(ImageOuterClass.Image value) {
                if (imageBuilder_ == null) {
                    if (dataCase_ == 8 &&
                            data_ != ImageOuterClass.Image.getDefaultInstance()) {
                        data_ = ImageOuterClass.Image.newBuilder((ImageOuterClass.Image) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 8) {
                        imageBuilder_.mergeFrom(value);
                    } else {
                        imageBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 8;
                return this;
            }

            public Builder clearImage() {
                if (imageBuilder_ == null) {
                    if (dataCase_ == 8) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 8) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    imageBuilder_.clear();
                }
                return this;
            }

            public ImageOuterClass.Image.Builder getImageBuilder() {
                return getImageFieldBuilder().getBuilder();
            }

            @Override
            public ImageOuterClass.ImageOrBuilder getImageOrBuilder() {
                if ((dataCase_ == 8) && (imageBuilder_ != null)) {
                    return imageBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 8) {
                        return (ImageOuterClass.Image) data_;
                    }
                    return ImageOuterClass.Image.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    ImageOuterClass.Image, ImageOuterClass.Image.Builder, ImageOuterClass.ImageOrBuilder>
            getImageFieldBuilder() {
                if (imageBuilder_ == null) {
                    if (!(dataCase_ == 8)) {
                        data_ = ImageOuterClass.Image.getDefaultInstance();
                    }
                    imageBuilder_ = new SingleFieldBuilderV3<>(
                            (ImageOuterClass.Image) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 8;
                onChanged();
                return imageBuilder_;
            }

            @Override
            public LocationOuterClass.Location getLocation() {
                if (locationBuilder_ == null) {
                    if (dataCase_ == 9) {
                        return (LocationOuterClass.Location) data_;
                    }
                    return LocationOuterClass.Location.getDefaultInstance();
                } else {
                    if (dataCase_ == 9) {
                        return locationBuilder_.getMessage();
                    }
                    return LocationOuterClass.Location.getDefaultInstance();
                }
            }

            public Builder setLocation(LocationOuterClass.Location value) {
                if (locationBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    locationBuilder_.setMessage(value);
                }
                dataCase_ = 9;
                return this;
            }

            public Builder setLocation(
                    LocationOuterClass.Location.Builder builderForValue) {
                if (locationBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    locationBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 9;
                return this;
            }

            public Builder mergeLocation(LocationOuterClass.Location value) {
                if (locationBuilder_ == null) {
                    if (dataCase_ == 9 &&
                            data_ != LocationOuterClass.Location.getDefaultInstance()) {
                        data_ = LocationOuterClass.Location.newBuilder((LocationOuterClass.Location) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 9) {
                        locationBuilder_.mergeFrom(value);
                    } else {
                        locationBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 9;
                return this;
            }

            public Builder clearLocation() {
                if (locationBuilder_ == null) {
                    if (dataCase_ == 9) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 9) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    locationBuilder_.clear();
                }
                return this;
            }

            public LocationOuterClass.Location.Builder getLocationBuilder() {
                return getLocationFieldBuilder().getBuilder();
            }

            @Override
            public LocationOuterClass.LocationOrBuilder getLocationOrBuilder() {
                if ((dataCase_ == 9) && (locationBuilder_ != null)) {
                    return locationBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 9) {
                        return (LocationOuterClass.Location) data_;
                    }
                    return LocationOuterClass.Location.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    LocationOuterClass.Location, LocationOuterClass.Location.Builder, LocationOuterClass.LocationOrBuilder>
            getLocationFieldBuilder() {
                if (locationBuilder_ == null) {
                    if (!(dataCase_ == 9)) {
                        data_ = LocationOuterClass.Location.getDefaultInstance();
                    }
                    locationBuilder_ = new SingleFieldBuilderV3<>(
                            (LocationOuterClass.Location) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 9;
                onChanged();
                return locationBuilder_;
            }

            @Override
            public NoticeOuterClass.Notice getNotice() {
                if (noticeBuilder_ == null) {
                    if (dataCase_ == 10) {
                        return (NoticeOuterClass.Notice) data_;
                    }
                    return NoticeOuterClass.Notice.getDefaultInstance();
                } else {
                    if (dataCase_ == 10) {
                        return noticeBuilder_.getMessage();
                    }
                    return NoticeOuterClass.Notice.getDefaultInstance();
                }
            }

            public Builder setNotice(NoticeOuterClass.Notice value) {
                if (noticeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    noticeBuilder_.setMessage(value);
                }
                dataCase_ = 10;
                return this;
            }

            public Builder setNotice(
                    NoticeOuterClass.Notice.Builder builderForValue) {
                if (noticeBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    noticeBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 10;
                return this;
            }

            public Builder mergeNotice(NoticeOuterClass.Notice value) {
                if (noticeBuilder_ == null) {
                    if (dataCase_ == 10 &&
                            data_ != NoticeOuterClass.Notice.getDefaultInstance()) {
                        data_ = NoticeOuterClass.Notice.newBuilder((NoticeOuterClass.Notice) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 10) {
                        noticeBuilder_.mergeFrom(value);
                    } else {
                        noticeBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 10;
                return this;
            }

            public Builder clearNotice() {
                if (noticeBuilder_ == null) {
                    if (dataCase_ == 10) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 10) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    noticeBuilder_.clear();
                }
                return this;
            }

            public NoticeOuterClass.Notice.Builder getNoticeBuilder() {
                return getNoticeFieldBuilder().getBuilder();
            }

            @Override
            public NoticeOuterClass.NoticeOrBuilder getNoticeOrBuilder() {
                if ((dataCase_ == 10) && (noticeBuilder_ != null)) {
                    return noticeBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 10) {
                        return (NoticeOuterClass.Notice) data_;
                    }
                    return NoticeOuterClass.Notice.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    NoticeOuterClass.Notice, NoticeOuterClass.Notice.Builder, NoticeOuterClass.NoticeOrBuilder>
            getNoticeFieldBuilder() {
                if (noticeBuilder_ == null) {
                    if (!(dataCase_ == 10)) {
                        data_ = NoticeOuterClass.Notice.getDefaultInstance();
                    }
                    noticeBuilder_ = new SingleFieldBuilderV3<>(
                            (NoticeOuterClass.Notice) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 10;
                onChanged();
                return noticeBuilder_;
            }

            @Override
            public BusinessCardOuterClass.BusinessCard getBusinessCard() {
                if (businessCardBuilder_ == null) {
                    if (dataCase_ == 11) {
                        return (BusinessCardOuterClass.BusinessCard) data_;
                    }
                    return BusinessCardOuterClass.BusinessCard.getDefaultInstance();
                } else {
                    if (dataCase_ == 11) {
                        return businessCardBuilder_.getMessage();
                    }
                    return BusinessCardOuterClass.BusinessCard.getDefaultInstance();
                }
            }

            public Builder setBusinessCard(BusinessCardOuterClass.BusinessCard value) {
                if (businessCardBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    businessCardBuilder_.setMessage(value);
                }
                dataCase_ = 11;
                return this;
            }

            public Builder setBusinessCard(
                    BusinessCardOuterClass.BusinessCard.Builder builderForValue) {
                if (businessCardBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    businessCardBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 11;
                return this;
            }

            public Builder mergeBusinessCard(BusinessCardOuterClass.BusinessCard value) {
                if (businessCardBuilder_ == null) {
                    if (dataCase_ == 11 &&
                            data_ != BusinessCardOuterClass.BusinessCard.getDefaultInstance()) {
                        data_ = BusinessCardOuterClass.BusinessCard.newBuilder((BusinessCardOuterClass.BusinessCard) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 11) {
                        businessCardBuilder_.mergeFrom(value);
                    } else {
                        businessCardBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 11;
                return this;
            }

            public Builder clearBusinessCard() {
                if (businessCardBuilder_ == null) {
                    if (dataCase_ == 11) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 11) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    businessCardBuilder_.clear();
                }
                return this;
            }

            public BusinessCardOuterClass.BusinessCard.Builder getBusinessCardBuilder() {
                return getBusinessCardFieldBuilder().getBuilder();
            }

            @Override
            public BusinessCardOuterClass.BusinessCardOrBuilder getBusinessCardOrBuilder() {
                if ((dataCase_ == 11) && (businessCardBuilder_ != null)) {
                    return businessCardBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 11) {
                        return (BusinessCardOuterClass.BusinessCard) data_;
                    }
                    return BusinessCardOuterClass.BusinessCard.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    BusinessCardOuterClass.BusinessCard, BusinessCardOuterClass.BusinessCard.Builder, BusinessCardOuterClass.BusinessCardOrBuilder>
            getBusinessCardFieldBuilder() {
                if (businessCardBuilder_ == null) {
                    if (!(dataCase_ == 11)) {
                        data_ = BusinessCardOuterClass.BusinessCard.getDefaultInstance();
                    }
                    businessCardBuilder_ = new SingleFieldBuilderV3<>(
                            (BusinessCardOuterClass.BusinessCard) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 11;
                onChanged();
                return businessCardBuilder_;
            }

            @Override
            public JsonOuterClass.Json getJson() {
                if (jsonBuilder_ == null) {
                    if (dataCase_ == 12) {
                        return (JsonOuterClass.Json) data_;
                    }
                    return JsonOuterClass.Json.getDefaultInstance();
                } else {
                    if (dataCase_ == 12) {
                        return jsonBuilder_.getMessage();
                    }
                    return JsonOuterClass.Json.getDefaultInstance();
                }
            }

            public Builder setJson(JsonOuterClass.Json value) {
                if (jsonBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    jsonBuilder_.setMessage(value);
                }
                dataCase_ = 12;
                return this;
            }

            public Builder setJson(
                    JsonOuterClass.Json.Builder builderForValue) {
                if (jsonBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    jsonBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 12;
                return this;
            }

            public Builder mergeJson(JsonOuterClass.Json value) {
                if (jsonBuilder_ == null) {
                    if (dataCase_ == 12 &&
                            data_ != JsonOuterClass.Json.getDefaultInstance()) {
                        data_ = JsonOuterClass.Json.newBuilder((JsonOuterClass.Json) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 12) {
                        jsonBuilder_.mergeFrom(value);
                    } else {
                        jsonBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 12;
                return this;
            }

            public Builder clearJson() {
                if (jsonBuilder_ == null) {
                    if (dataCase_ == 12) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 12) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    jsonBuilder_.clear();
                }
                return this;
            }

            public JsonOuterClass.Json.Builder getJsonBuilder() {
                return getJsonFieldBuilder().getBuilder();
            }

            @Override
            public JsonOuterClass.JsonOrBuilder getJsonOrBuilder() {
                if ((dataCase_ == 12) && (jsonBuilder_ != null)) {
                    return jsonBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 12) {
                        return (JsonOuterClass.Json) data_;
                    }
                    return JsonOuterClass.Json.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    JsonOuterClass.Json, JsonOuterClass.Json.Builder, JsonOuterClass.JsonOrBuilder>
            getJsonFieldBuilder() {
                if (jsonBuilder_ == null) {
                    if (!(dataCase_ == 12)) {
                        data_ = JsonOuterClass.Json.getDefaultInstance();
                    }
                    jsonBuilder_ = new SingleFieldBuilderV3<>(
                            (JsonOuterClass.Json) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 12;
                onChanged();
                return jsonBuilder_;
            }

            @Override
            public BusinessNotifyOuterClass.BusinessNotify getNotify() {
                if (notifyBuilder_ == null) {
                    if (dataCase_ == 13) {
                        return (BusinessNotifyOuterClass.BusinessNotify) data_;
                    }
                    return BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
                } else {
                    if (dataCase_ == 13) {
                        return notifyBuilder_.getMessage();
                    }
                    return BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
                }
            }

            public Builder setNotify(BusinessNotifyOuterClass.BusinessNotify value) {
                if (notifyBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    notifyBuilder_.setMessage(value);
                }
                dataCase_ = 13;
                return this;
            }

            public Builder setNotify(
                    BusinessNotifyOuterClass.BusinessNotify.Builder builderForValue) {
                if (notifyBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    notifyBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 13;
                return this;
            }

            public Builder mergeNotify(BusinessNotifyOuterClass.BusinessNotify value) {
                if (notifyBuilder_ == null) {
                    if (dataCase_ == 13 &&
                            data_ != BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance()) {
                        data_ = BusinessNotifyOuterClass.BusinessNotify.newBuilder((BusinessNotifyOuterClass.BusinessNotify) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 13) {
                        notifyBuilder_.mergeFrom(value);
                    } else {
                        notifyBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 13;
                return this;
            }

            public Builder clearNotify() {
                if (notifyBuilder_ == null) {
                    if (dataCase_ == 13) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 13) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    notifyBuilder_.clear();
                }
                return this;
            }

            public BusinessNotifyOuterClass.BusinessNotify.Builder getNotifyBuilder() {
                return getNotifyFieldBuilder().getBuilder();
            }

            @Override
            public BusinessNotifyOuterClass.BusinessNotifyOrBuilder getNotifyOrBuilder() {
                if ((dataCase_ == 13) && (notifyBuilder_ != null)) {
                    return notifyBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 13) {
                        return (BusinessNotifyOuterClass.BusinessNotify) data_;
                    }
                    return BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    BusinessNotifyOuterClass.BusinessNotify, BusinessNotifyOuterClass.BusinessNotify.Builder, BusinessNotifyOuterClass.BusinessNotifyOrBuilder>
            getNotifyFieldBuilder() {
                if (notifyBuilder_ == null) {
                    if (!(dataCase_ == 13)) {
                        data_ = BusinessNotifyOuterClass.BusinessNotify.getDefaultInstance();
                    }
                    notifyBuilder_ = new SingleFieldBuilderV3<>(
                            (BusinessNotifyOuterClass.BusinessNotify) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 13;
                onChanged();
                return notifyBuilder_;
            }

            @Override
            public LoginOuterClass.Login getLogin() {
                if (loginBuilder_ == null) {
                    if (dataCase_ == 15) {
                        return (LoginOuterClass.Login) data_;
                    }
                    return LoginOuterClass.Login.getDefaultInstance();
                } else {
                    if (dataCase_ == 15) {
                        return loginBuilder_.getMessage();
                    }
                    return LoginOuterClass.Login.getDefaultInstance();
                }
            }

            public Builder setLogin(LoginOuterClass.Login value) {
                if (loginBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    loginBuilder_.setMessage(value);
                }
                dataCase_ = 15;
                return this;
            }

            public Builder setLogin(
                    LoginOuterClass.Login.Builder builderForValue) {
                if (loginBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    loginBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 15;
                return this;
            }

            public Builder mergeLogin(LoginOuterClass.Login value) {
                if (loginBuilder_ == null) {
                    if (dataCase_ == 15 &&
                            data_ != LoginOuterClass.Login.getDefaultInstance()) {
                        data_ = LoginOuterClass.Login.newBuilder((LoginOuterClass.Login) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 15) {
                        loginBuilder_.mergeFrom(value);
                    } else {
                        loginBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 15;
                return this;
            }

            public Builder clearLogin() {
                if (loginBuilder_ == null) {
                    if (dataCase_ == 15) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 15) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    loginBuilder_.clear();
                }
                return this;
            }

            public LoginOuterClass.Login.Builder getLoginBuilder() {
                return getLoginFieldBuilder().getBuilder();
            }

            @Override
            public LoginOuterClass.LoginOrBuilder getLoginOrBuilder() {
                if ((dataCase_ == 15) && (loginBuilder_ != null)) {
                    return loginBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 15) {
                        return (LoginOuterClass.Login) data_;
                    }
                    return LoginOuterClass.Login.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    LoginOuterClass.Login, LoginOuterClass.Login.Builder, LoginOuterClass.LoginOrBuilder>
            getLoginFieldBuilder() {
                if (loginBuilder_ == null) {
                    if (!(dataCase_ == 15)) {
                        data_ = LoginOuterClass.Login.getDefaultInstance();
                    }
                    loginBuilder_ = new SingleFieldBuilderV3<>(
                            (LoginOuterClass.Login) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 15;
                onChanged();
                return loginBuilder_;
            }

            @Override
            public WithdrawOuterClass.Withdraw getWithdraw() {
                if (withdrawBuilder_ == null) {
                    if (dataCase_ == 16) {
                        return (WithdrawOuterClass.Withdraw) data_;
                    }
                    return WithdrawOuterClass.Withdraw.getDefaultInstance();
                } else {
                    if (dataCase_ == 16) {
                        return withdrawBuilder_.getMessage();
                    }
                    return WithdrawOuterClass.Withdraw.getDefaultInstance();
                }
            }

            public Builder setWithdraw(WithdrawOuterClass.Withdraw value) {
                if (withdrawBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    withdrawBuilder_.setMessage(value);
                }
                dataCase_ = 16;
                return this;
            }

            public Builder setWithdraw(
                    WithdrawOuterClass.Withdraw.Builder builderForValue) {
                if (withdrawBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    withdrawBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 16;
                return this;
            }

            public Builder mergeWithdraw(WithdrawOuterClass.Withdraw value) {
                if (withdrawBuilder_ == null) {
                    if (dataCase_ == 16 &&
                            data_ != WithdrawOuterClass.Withdraw.getDefaultInstance()) {
                        data_ = WithdrawOuterClass.Withdraw.newBuilder((WithdrawOuterClass.Withdraw) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 16) {
                        withdrawBuilder_.mergeFrom(value);
                    } else {
                        withdrawBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 16;
                return this;
            }

            public Builder clearWithdraw() {
                if (withdrawBuilder_ == null) {
                    if (dataCase_ == 16) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 16) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    withdrawBuilder_.clear();
                }
                return this;
            }

            public WithdrawOuterClass.Withdraw.Builder getWithdrawBuilder() {
                return getWithdrawFieldBuilder().getBuilder();
            }

            @Override
            public WithdrawOuterClass.WithdrawOrBuilder getWithdrawOrBuilder() {
                if ((dataCase_ == 16) && (withdrawBuilder_ != null)) {
                    return withdrawBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 16) {
                        return (WithdrawOuterClass.Withdraw) data_;
                    }
                    return WithdrawOuterClass.Withdraw.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    WithdrawOuterClass.Withdraw, WithdrawOuterClass.Withdraw.Builder, WithdrawOuterClass.WithdrawOrBuilder>
            getWithdrawFieldBuilder() {
                if (withdrawBuilder_ == null) {
                    if (!(dataCase_ == 16)) {
                        data_ = WithdrawOuterClass.Withdraw.getDefaultInstance();
                    }
                    withdrawBuilder_ = new SingleFieldBuilderV3<>(
                            (WithdrawOuterClass.Withdraw) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 16;
                onChanged();
                return withdrawBuilder_;
            }

            @Override
            public GroupOperationOuterClass.GroupOperation getGroupOperation() {
                if (groupOperationBuilder_ == null) {
                    if (dataCase_ == 17) {
                        return (GroupOperationOuterClass.GroupOperation) data_;
                    }
                    return GroupOperationOuterClass.GroupOperation.getDefaultInstance();
                } else {
                    if (dataCase_ == 17) {
                        return groupOperationBuilder_.getMessage();
                    }
                    return GroupOperationOuterClass.GroupOperation.getDefaultInstance();
                }
            }

            public Builder setGroupOperation(GroupOperationOuterClass.GroupOperation value) {
                if (groupOperationBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    groupOperationBuilder_.setMessage(value);
                }
                dataCase_ = 17;
                return this;
            }

            public Builder setGroupOperation(
                    GroupOperationOuterClass.GroupOperation.Builder builderForValue) {
                if (groupOperationBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    groupOperationBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 17;
                return this;
            }

            public Builder mergeGroupOperation(GroupOperationOuterClass.GroupOperation value) {
                if (groupOperationBuilder_ == null) {
                    if (dataCase_ == 17 &&
                            data_ != GroupOperationOuterClass.GroupOperation.getDefaultInstance()) {
                        data_ = GroupOperationOuterClass.GroupOperation.newBuilder((GroupOperationOuterClass.GroupOperation) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 17) {
                        groupOperationBuilder_.mergeFrom(value);
                    } else {
                        groupOperationBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 17;
                return this;
            }

            public Builder clearGroupOperation() {
                if (groupOperationBuilder_ == null) {
                    if (dataCase_ == 17) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 17) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    groupOperationBuilder_.clear();
                }
                return this;
            }

            public GroupOperationOuterClass.GroupOperation.Builder getGroupOperationBuilder() {
                return getGroupOperationFieldBuilder().getBuilder();
            }

            @Override
            public GroupOperationOuterClass.GroupOperationOrBuilder getGroupOperationOrBuilder() {
                if ((dataCase_ == 17) && (groupOperationBuilder_ != null)) {
                    return groupOperationBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 17) {
                        return (GroupOperationOuterClass.GroupOperation) data_;
                    }
                    return GroupOperationOuterClass.GroupOperation.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    GroupOperationOuterClass.GroupOperation, GroupOperationOuterClass.GroupOperation.Builder, GroupOperationOuterClass.GroupOperationOrBuilder>
            getGroupOperationFieldBuilder() {
                if (groupOperationBuilder_ == null) {
                    if (!(dataCase_ == 17)) {
                        data_ = GroupOperationOuterClass.GroupOperation.getDefaultInstance();
                    }
                    groupOperationBuilder_ = new SingleFieldBuilderV3<>(
                            (GroupOperationOuterClass.GroupOperation) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 17;
                onChanged();
                return groupOperationBuilder_;
            }

            @Override
            public FriendOperationOuterClass.FriendOperation getFriendOperation() {
                if (friendOperationBuilder_ == null) {
                    if (dataCase_ == 18) {
                        return (FriendOperationOuterClass.FriendOperation) data_;
                    }
                    return FriendOperationOuterClass.FriendOperation.getDefaultInstance();
                } else {
                    if (dataCase_ == 18) {
                        return friendOperationBuilder_.getMessage();
                    }
                    return FriendOperationOuterClass.FriendOperation.getDefaultInstance();
                }
            }

            public Builder setFriendOperation(FriendOperationOuterClass.FriendOperation value) {
                if (friendOperationBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    data_ = value;
                    onChanged();
                } else {
                    friendOperationBuilder_.setMessage(value);
                }
                dataCase_ = 18;
                return this;
            }

            public Builder setFriendOperation(
                    FriendOperationOuterClass.FriendOperation.Builder builderForValue) {
                if (friendOperationBuilder_ == null) {
                    data_ = builderForValue.build();
                    onChanged();
                } else {
                    friendOperationBuilder_.setMessage(builderForValue.build());
                }
                dataCase_ = 18;
                return this;
            }

            public Builder mergeFriendOperation(FriendOperationOuterClass.FriendOperation value) {
                if (friendOperationBuilder_ == null) {
                    if (dataCase_ == 18 &&
                            data_ != FriendOperationOuterClass.FriendOperation.getDefaultInstance()) {
                        data_ = FriendOperationOuterClass.FriendOperation.newBuilder((FriendOperationOuterClass.FriendOperation) data_)
                                .mergeFrom(value).buildPartial();
                    } else {
                        data_ = value;
                    }
                    onChanged();
                } else {
                    if (dataCase_ == 18) {
                        friendOperationBuilder_.mergeFrom(value);
                    } else {
                        friendOperationBuilder_.setMessage(value);
                    }
                }
                dataCase_ = 18;
                return this;
            }

            public Builder clearFriendOperation() {
                if (friendOperationBuilder_ == null) {
                    if (dataCase_ == 18) {
                        dataCase_ = 0;
                        data_ = null;
                        onChanged();
                    }
                } else {
                    if (dataCase_ == 18) {
                        dataCase_ = 0;
                        data_ = null;
                    }
                    friendOperationBuilder_.clear();
                }
                return this;
            }

            public FriendOperationOuterClass.FriendOperation.Builder getFriendOperationBuilder() {
                return getFriendOperationFieldBuilder().getBuilder();
            }

            @Override
            public FriendOperationOuterClass.FriendOperationOrBuilder getFriendOperationOrBuilder() {
                if ((dataCase_ == 18) && (friendOperationBuilder_ != null)) {
                    return friendOperationBuilder_.getMessageOrBuilder();
                } else {
                    if (dataCase_ == 18) {
                        return (FriendOperationOuterClass.FriendOperation) data_;
                    }
                    return FriendOperationOuterClass.FriendOperation.getDefaultInstance();
                }
            }

            private SingleFieldBuilderV3<
                    FriendOperationOuterClass.FriendOperation, FriendOperationOuterClass.FriendOperation.Builder, FriendOperationOuterClass.FriendOperationOrBuilder>
            getFriendOperationFieldBuilder() {
                if (friendOperationBuilder_ == null) {
                    if (!(dataCase_ == 18)) {
                        data_ = FriendOperationOuterClass.FriendOperation.getDefaultInstance();
                    }
                    friendOperationBuilder_ = new SingleFieldBuilderV3<>(
                            (FriendOperationOuterClass.FriendOperation) data_,
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                dataCase_ = 18;
                onChanged();
                return friendOperationBuilder_;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

    }
}
