package com.milalio.protocol.message.commands;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class LoginOuterClass {
    private static final Descriptors.Descriptor internal_static_protocol_message_commands_Login_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protocol_message_commands_Login_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] strings = {"\n\u0014commands/login.proto\u0012\u0019protocol.message.commands\"^\n\u0005Login\u0012\u000e\n" +
                "\u0006device\u0018\u0001 \u0001(\u0005\u0012\u0010\n" +
                "\bplatform\u0018\u0002 \u0001(\u0005\u0012\r\n" +
                "\u0005token\u0018\u0003 \u0001(\t\u0012\u0013\n" +
                "\u000bsession_key\u0018\u0004 \u0001(\t\u0012\u000f\n" +
                "\u0007version\u0018\u0005 \u0001(\tBH\n" +
                "%com.milalio.protocol.message.commandsZ\u001Fgrape/protocol/message/commandsb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner
                assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                LoginOuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(strings, new Descriptors.FileDescriptor[0],
                assigner);
        internal_static_protocol_message_commands_Login_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_protocol_message_commands_Login_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_protocol_message_commands_Login_descriptor,
                        new String[]{"Device", "Platform", "Token", "SessionKey", "Version"});
    }

    private LoginOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface LoginOrBuilder extends MessageOrBuilder {
        int getDevice();

        int getPlatform();

        String getToken();

        ByteString getTokenBytes();

        String getSessionKey();

        ByteString getSessionKeyBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    public static final class Login extends GeneratedMessageV3 implements LoginOuterClass.LoginOrBuilder {
        public static final int DEVICE_FIELD_NUMBER = 1;
        public static final int PLATFORM_FIELD_NUMBER = 2;
        public static final int TOKEN_FIELD_NUMBER = 3;
        public static final int SESSION_KEY_FIELD_NUMBER = 4;
        public static final int VERSION_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0L;
        private static final LoginOuterClass.Login DEFAULT_INSTANCE = new LoginOuterClass.Login();
        private static final Parser<LoginOuterClass.Login> PARSER = new AbstractParser<Login>() {
            public LoginOuterClass.Login parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LoginOuterClass.Login(input, extensionRegistry);
            }
        };
        private int device_;
        private int platform_;
        private volatile Object token_;
        private volatile Object sessionKey_;
        private volatile Object version_;
        private byte memoizedIsInitialized;

        private Login(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Login() {
            this.memoizedIsInitialized = -1;
            this.device_ = 0;
            this.platform_ = 0;
            this.token_ = "";
            this.sessionKey_ = "";
            this.version_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private Login(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                            this.device_ = input.readInt32();
                            break;
                        case 16:
                            this.platform_ = input.readInt32();
                            break;
                        case 26:
                            this.token_ = input.readStringRequireUtf8();
                            break;
                        case 34:
                            this.sessionKey_ = input.readStringRequireUtf8();
                            break;
                        case 42:
                            this.version_ = input.readStringRequireUtf8();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_protocol_message_commands_Login_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_protocol_message_commands_Login_fieldAccessorTable.ensureFieldAccessorsInitialized

                    (LoginOuterClass.Login.class, LoginOuterClass.Login.Builder
                            .class);
        }

        public int getDevice() {
            return this.device_;
        }

        public int getPlatform() {
            return this.platform_;
        }

        public String getToken() {
            Object ref = this.token_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.token_ = s;
                return s;
            }
        }

        public ByteString getTokenBytes() {
            Object ref = this.token_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.token_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getSessionKey() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.sessionKey_ = s;
                return s;
            }
        }

        public ByteString getSessionKeyBytes() {
            Object ref = this.sessionKey_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sessionKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getVersion() {
            Object ref = this.version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                this.version_ = s;
                return s;
            }
        }

        public ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.device_ != 0) {
                output.writeInt32(1, this.device_);
            }

            if (this.platform_ != 0) {
                output.writeInt32(2, this.platform_);
            }

            if (!this.getTokenBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.token_);
            }

            if (!this.getSessionKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.sessionKey_);
            }

            if (!this.getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.version_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.device_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.device_);
                }

                if (this.platform_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.platform_);
                }

                if (!this.getTokenBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.token_);
                }

                if (!this.getSessionKeyBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, this.sessionKey_);
                }

                if (!this.getVersionBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(5, this.version_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof LoginOuterClass.Login)) {
                return super.equals(obj);
            } else {
                LoginOuterClass.Login other = (LoginOuterClass.Login) obj;
                return this.getDevice() == other.getDevice() && this.getPlatform() == other.getPlatform() && this
                        .getToken().equals(other.getToken()) && this.getSessionKey().equals(other.getSessionKey()) && this
                        .getVersion().equals(other.getVersion());
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getDevice();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getPlatform();
                hash = 37 * hash + 3;
                hash = 53 * hash + this.getToken().hashCode();
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getSessionKey().hashCode();
                hash = 37 * hash + 5;
                hash = 53 * hash + this.getVersion().hashCode();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static LoginOuterClass.Login parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoginOuterClass.Login parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoginOuterClass.Login parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoginOuterClass.Login parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoginOuterClass.Login parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LoginOuterClass.Login parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoginOuterClass.Login parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static LoginOuterClass.Login parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoginOuterClass.Login parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static LoginOuterClass.Login parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public LoginOuterClass.Login.Builder newBuilderForType() {
            return newBuilder();
        }

        public static LoginOuterClass.Login.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static LoginOuterClass.Login.Builder newBuilder(LoginOuterClass.Login prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public LoginOuterClass.Login.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new LoginOuterClass.Login.Builder() : (new LoginOuterClass.Login.Builder()).mergeFrom(this);
        }

        protected LoginOuterClass.Login.Builder newBuilderForType(BuilderParent parent) {
            LoginOuterClass.Login.Builder builder = new LoginOuterClass.Login.Builder(parent);
            return builder;
        }

        public static LoginOuterClass.Login getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<LoginOuterClass.Login> parser() {
            return PARSER;
        }

        public Parser<LoginOuterClass.Login> getParserForType() {
            return PARSER;
        }

        public LoginOuterClass.Login getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<LoginOuterClass.Login.Builder> implements LoginOuterClass.LoginOrBuilder {
            private int device_;
            private int platform_;
            private Object token_ = "";
            private Object sessionKey_ = "";
            private Object version_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return LoginOuterClass.internal_static_protocol_message_commands_Login_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return LoginOuterClass.internal_static_protocol_message_commands_Login_fieldAccessorTable.ensureFieldAccessorsInitialized

                        (LoginOuterClass.Login.class, LoginOuterClass
                                .Login.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }

            }

            public LoginOuterClass.Login.Builder clear() {
                super.clear();
                this.device_ = 0;
                this.platform_ = 0;
                this.token_ = "";
                this.sessionKey_ = "";
                this.version_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_protocol_message_commands_Login_descriptor;
            }

            public LoginOuterClass.Login getDefaultInstanceForType() {
                return LoginOuterClass.Login.getDefaultInstance();
            }

            public LoginOuterClass.Login build() {
                LoginOuterClass.Login result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public LoginOuterClass.Login buildPartial() {
                LoginOuterClass.Login result = new LoginOuterClass.Login(this);
                result.device_ = this.device_;
                result.platform_ = this.platform_;
                result.token_ = this.token_;
                result.sessionKey_ = this.sessionKey_;
                result.version_ = this.version_;
                this.onBuilt();
                return result;
            }

            public LoginOuterClass.Login.Builder clone() {
                return super.clone();
            }

            public LoginOuterClass.Login.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public LoginOuterClass.Login.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public LoginOuterClass.Login.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public LoginOuterClass.Login.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public LoginOuterClass.Login.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public LoginOuterClass.Login.Builder mergeFrom(Message other) {
                return other instanceof LoginOuterClass
                        .Login ? this.mergeFrom((LoginOuterClass.Login) other) : super.mergeFrom(other);
            }

            public LoginOuterClass.Login.Builder mergeFrom(LoginOuterClass.Login other) {
                if (other == LoginOuterClass.Login.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getDevice() != 0) {
                        this.setDevice(other.getDevice());
                    }

                    if (other.getPlatform() != 0) {
                        this.setPlatform(other.getPlatform());
                    }

                    if (!other.getToken().isEmpty()) {
                        this.token_ = other.token_;
                        this.onChanged();
                    }

                    if (!other.getSessionKey().isEmpty()) {
                        this.sessionKey_ = other.sessionKey_;
                        this.onChanged();
                    }

                    if (!other.getVersion().isEmpty()) {
                        this.version_ = other.version_;
                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public LoginOuterClass.Login.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                LoginOuterClass.Login parsedMessage = null;

                try {
                    parsedMessage = (LoginOuterClass.Login) LoginOuterClass.Login.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LoginOuterClass.Login) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getDevice() {
                return this.device_;
            }

            public LoginOuterClass.Login.Builder setDevice(int value) {
                this.device_ = value;
                this.onChanged();
                return this;
            }

            public LoginOuterClass.Login.Builder clearDevice() {
                this.device_ = 0;
                this.onChanged();
                return this;
            }

            public int getPlatform() {
                return this.platform_;
            }

            public LoginOuterClass.Login.Builder setPlatform(int value) {
                this.platform_ = value;
                this.onChanged();
                return this;
            }

            public LoginOuterClass.Login.Builder clearPlatform() {
                this.platform_ = 0;
                this.onChanged();
                return this;
            }

            public String getToken() {
                Object ref = this.token_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.token_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTokenBytes() {
                Object ref = this.token_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.token_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public LoginOuterClass.Login.Builder setToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.token_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public LoginOuterClass.Login.Builder clearToken() {
                this.token_ = getDefaultInstance().getToken();
                this.onChanged();
                return this;
            }

            public LoginOuterClass.Login.Builder setTokenBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    LoginOuterClass.Login.checkByteStringIsUtf8(value);
                    this.token_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getSessionKey() {
                Object ref = this.sessionKey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sessionKey_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getSessionKeyBytes() {
                Object ref = this.sessionKey_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sessionKey_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public LoginOuterClass.Login.Builder setSessionKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.sessionKey_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public LoginOuterClass.Login.Builder clearSessionKey() {
                this.sessionKey_ = getDefaultInstance().getSessionKey();
                this.onChanged();
                return this;
            }

            public LoginOuterClass.Login.Builder setSessionKeyBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    LoginOuterClass.Login.checkByteStringIsUtf8(value);
                    this.sessionKey_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public String getVersion() {
                Object ref = this.version_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.version_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getVersionBytes() {
                Object ref = this.version_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.version_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public LoginOuterClass.Login.Builder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public LoginOuterClass.Login.Builder clearVersion() {
                this.version_ = getDefaultInstance().getVersion();
                this.onChanged();
                return this;
            }

            public LoginOuterClass.Login.Builder setVersionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    LoginOuterClass.Login.checkByteStringIsUtf8(value);
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final LoginOuterClass.Login.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final LoginOuterClass.Login.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }
}
