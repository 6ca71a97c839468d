package com.milalio.protocol.message.misc;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class GroupOuterClass {
    private static final Descriptors.Descriptor internal_static_protocol_message_misc_Group_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protocol_message_misc_Group_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0010misc/group.proto\u0012\u0015protocol.message.misc\"\u00b4\u0001\n\u0005Group\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0003\u0012\f\n\u0004name\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006avatar\u0018\u0004 \u0003(\t\u0012\u000e\n\u0006amount\u0018\u0005 \u0001(\u0005\u0012\r\n\u0005owner\u0018\u0006 \u0001(\u0003\u0012\u0014\n\fbusinessType\u0018\u0007 \u0001(\u0005\u0012\u0012\n\nbusinessId\u0018\b \u0001(\u0003\u0012\u0011\n\tavatarUrl\u0018\t \u0001(\t\u0012\u0010\n\bisPublic\u0018\n \u0001(\u0005\u0012\u0013\n\u000bisForbidden\u0018\u000b \u0001(\u0005BB\n#com.medlinker.protocol.message.miscZ\u001bgrape/protocol/message/miscb\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GroupOuterClass.descriptor = root;
                return null;
            }
        });
        internal_static_protocol_message_misc_Group_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_protocol_message_misc_Group_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_protocol_message_misc_Group_descriptor, new String[]{"Id", "Name", "Avatar", "Amount", "Owner", "BusinessType", "BusinessId", "AvatarUrl", "IsPublic", "IsForbidden"});
    }

    private GroupOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface GroupOrBuilder extends MessageOrBuilder {
        int getAmount();

        String getAvatar(int i);

        ByteString getAvatarBytes(int i);

        int getAvatarCount();

        List<String> getAvatarList();

        String getAvatarUrl();

        ByteString getAvatarUrlBytes();

        long getBusinessId();

        int getBusinessType();

        long getId();

        int getIsForbidden();

        int getIsPublic();

        String getName();

        ByteString getNameBytes();

        long getOwner();
    }

    public static final class Group extends GeneratedMessageV3 implements GroupOrBuilder {
        public static final int AMOUNT_FIELD_NUMBER = 5;
        public static final int AVATARURL_FIELD_NUMBER = 9;
        public static final int AVATAR_FIELD_NUMBER = 4;
        public static final int BUSINESSID_FIELD_NUMBER = 8;
        public static final int BUSINESSTYPE_FIELD_NUMBER = 7;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int ISFORBIDDEN_FIELD_NUMBER = 11;
        public static final int ISPUBLIC_FIELD_NUMBER = 10;
        public static final int NAME_FIELD_NUMBER = 3;
        public static final int OWNER_FIELD_NUMBER = 6;
        private static final Group DEFAULT_INSTANCE = new Group();
        private static final Parser<Group> PARSER = new AbstractParser<Group>() {
            public Group parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Group(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private LazyStringList avatar_;
        private int amount_;
        private volatile Object avatarUrl_;
        private long businessId_;
        private int businessType_;
        private int bitField0_;
        private long id_;
        private int isForbidden_;
        private int isPublic_;
        private byte memoizedIsInitialized = -1;
        private long owner_;
        private volatile Object name_;

        private Group(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Group() {
            this.id_ = 0;
            this.name_ = "";
            this.avatar_ = LazyStringArrayList.EMPTY;
            this.amount_ = 0;
            this.owner_ = 0;
            this.businessType_ = 0;
            this.businessId_ = 0;
            this.avatarUrl_ = "";
            this.isPublic_ = 0;
            this.isForbidden_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private Group(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            int mutable_bitField0_ = 0;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.id_ = input.readInt64();
                            continue;
                        case 26:
                            this.name_ = input.readStringRequireUtf8();
                            continue;
                        case 34:
                            String s = input.readStringRequireUtf8();
                            if ((mutable_bitField0_ & 4) != 4) {
                                this.avatar_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.avatar_.add(s);
                            continue;
                        case 40:
                            this.amount_ = input.readInt32();
                            continue;
                        case 48:
                            this.owner_ = input.readInt64();
                            continue;
                        case 56:
                            this.businessType_ = input.readInt32();
                            continue;
                        case 64:
                            this.businessId_ = input.readInt64();
                            continue;
                        case 74:
                            this.avatarUrl_ = input.readStringRequireUtf8();
                            continue;
                        case 80:
                            this.isPublic_ = input.readInt32();
                            continue;
                        case 88:
                            this.isForbidden_ = input.readInt32();
                            continue;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                                break;
                            } else {
                                continue;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 4) == 4) {
                    this.avatar_ = this.avatar_.getUnmodifiableView();
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GroupOuterClass.internal_static_protocol_message_misc_Group_descriptor;
        }

        public static Group getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Group> parser() {
            return PARSER;
        }

        public static Group parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Group parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Group parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Group parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Group parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Group parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Group parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Group parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Group parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Group parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Group prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public long getId() {
            return this.id_;
        }

        public String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.name_ = s;
            return s;
        }

        public ByteString getNameBytes() {
            Object ref = this.name_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.name_ = b;
            return b;
        }

        public ProtocolStringList getAvatarList() {
            return this.avatar_;
        }

        public int getAvatarCount() {
            return this.avatar_.size();
        }

        public String getAvatar(int index) {
            return this.avatar_.get(index);
        }

        public ByteString getAvatarBytes(int index) {
            return this.avatar_.getByteString(index);
        }

        public int getAmount() {
            return this.amount_;
        }

        public long getOwner() {
            return this.owner_;
        }

        public int getBusinessType() {
            return this.businessType_;
        }

        public long getBusinessId() {
            return this.businessId_;
        }

        public String getAvatarUrl() {
            Object ref = this.avatarUrl_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.avatarUrl_ = s;
            return s;
        }

        public ByteString getAvatarUrlBytes() {
            Object ref = this.avatarUrl_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.avatarUrl_ = b;
            return b;
        }

        public int getIsPublic() {
            return this.isPublic_;
        }

        public int getIsForbidden() {
            return this.isForbidden_;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return GroupOuterClass.internal_static_protocol_message_misc_Group_fieldAccessorTable.ensureFieldAccessorsInitialized(Group.class, Builder.class);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.id_ != 0) {
                output.writeInt64(1, this.id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.name_);
            }
            for (int i = 0; i < this.avatar_.size(); i++) {
                GeneratedMessageV3.writeString(output, 4, this.avatar_.getRaw(i));
            }
            if (this.amount_ != 0) {
                output.writeInt32(5, this.amount_);
            }
            if (this.owner_ != 0) {
                output.writeInt64(6, this.owner_);
            }
            if (this.businessType_ != 0) {
                output.writeInt32(7, this.businessType_);
            }
            if (this.businessId_ != 0) {
                output.writeInt64(8, this.businessId_);
            }
            if (!getAvatarUrlBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, this.avatarUrl_);
            }
            if (this.isPublic_ != 0) {
                output.writeInt32(10, this.isPublic_);
            }
            if (this.isForbidden_ != 0) {
                output.writeInt32(11, this.isForbidden_);
            }
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (this.id_ != 0) {
                size2 = 0 + CodedOutputStream.computeInt64Size(1, this.id_);
            }
            if (!getNameBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.name_);
            }
            int dataSize = 0;
            for (int i = 0; i < this.avatar_.size(); i++) {
                dataSize += computeStringSizeNoTag(this.avatar_.getRaw(i));
            }
            int size3 = size2 + dataSize + (getAvatarList().size() * 1);
            if (this.amount_ != 0) {
                size3 += CodedOutputStream.computeInt32Size(5, this.amount_);
            }
            if (this.owner_ != 0) {
                size3 += CodedOutputStream.computeInt64Size(6, this.owner_);
            }
            if (this.businessType_ != 0) {
                size3 += CodedOutputStream.computeInt32Size(7, this.businessType_);
            }
            if (this.businessId_ != 0) {
                size3 += CodedOutputStream.computeInt64Size(8, this.businessId_);
            }
            if (!getAvatarUrlBytes().isEmpty()) {
                size3 += GeneratedMessageV3.computeStringSize(9, this.avatarUrl_);
            }
            if (this.isPublic_ != 0) {
                size3 += CodedOutputStream.computeInt32Size(10, this.isPublic_);
            }
            if (this.isForbidden_ != 0) {
                size3 += CodedOutputStream.computeInt32Size(11, this.isForbidden_);
            }
            this.memoizedSize = size3;
            return size3;
        }

        public boolean equals(Object obj) {
            boolean z = false;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Group)) {
                return super.equals(obj);
            }
            Group other = (Group) obj;
            if (getId() == other.getId() && getName().equals(other.getName()) && getAvatarList().equals(other.getAvatarList()) && getAmount() == other.getAmount() && getOwner() == other.getOwner() && getBusinessType() == other.getBusinessType() && getBusinessId() == other.getBusinessId() && getAvatarUrl().equals(other.getAvatarUrl()) && getIsPublic() == other.getIsPublic() && getIsForbidden() == other.getIsForbidden()) {
                z = true;
            }
            return z;
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash2 = ((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + Internal.hashLong(getId());
            int hash3 = (((((hash2 * 37) + 3) * 53) + getName().hashCode()));
            if (getAvatarCount() > 0) {
                hash3 = (((hash3 * 37) + 4) * 53) + getAvatarList().hashCode();
            }
            int hash4 = (((((hash3 * 37) + 5) * 53) + getAmount()));
            int hash5 = ((((((((((hash4 * 37) + 6) * 53) + Internal.hashLong(getOwner())) * 37) + 7) * 53) + getBusinessType())));
            int hash6 = ((((((((((hash5 * 37) + 8) * 53) + Internal.hashLong(getBusinessId())) * 37) + 9) * 53) + getAvatarUrl().hashCode())));
            int hash7 = (((((hash6 * 37) + 10) * 53) + getIsPublic()));
            int hash8 = (((hash7 * 37) + 11) * 53) + getIsForbidden();
            int hash9 = (hash8 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash9;
            return hash9;
        }

        public Parser<Group> getParserForType() {
            return PARSER;
        }

        public Group getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GroupOrBuilder {
            private LazyStringList avatar_ = LazyStringArrayList.EMPTY;
            private int amount_;
            private Object avatarUrl_ = "";
            private long businessId_;
            private int businessType_;
            private int bitField0_;
            private long id_;
            private int isForbidden_;
            private int isPublic_;
            private long owner_;
            private Object name_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return GroupOuterClass.internal_static_protocol_message_misc_Group_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return GroupOuterClass.internal_static_protocol_message_misc_Group_fieldAccessorTable.ensureFieldAccessorsInitialized(Group.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (Group.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                this.id_ = 0;
                this.name_ = "";
                this.avatar_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                this.amount_ = 0;
                this.owner_ = 0;
                this.businessType_ = 0;
                this.businessId_ = 0;
                this.avatarUrl_ = "";
                this.isPublic_ = 0;
                this.isForbidden_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return GroupOuterClass.internal_static_protocol_message_misc_Group_descriptor;
            }

            public Group getDefaultInstanceForType() {
                return Group.getDefaultInstance();
            }

            public Group build() {
                Group result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public Group buildPartial() {
                Group result = new Group(this);
                int from_bitField0_ = this.bitField0_;
                result.id_ = this.id_;
                result.name_ = this.name_;
                if ((this.bitField0_ & 4) == 4) {
                    this.avatar_ = this.avatar_.getUnmodifiableView();
                    this.bitField0_ &= -5;
                }
                result.avatar_ = this.avatar_;
                result.amount_ = this.amount_;
                result.owner_ = this.owner_;
                result.businessType_ = this.businessType_;
                result.businessId_ = this.businessId_;
                result.avatarUrl_ = this.avatarUrl_;
                result.isPublic_ = this.isPublic_;
                result.isForbidden_ = this.isForbidden_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Group) {
                    return mergeFrom((Group) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Group other) {
                if (other != Group.getDefaultInstance()) {
                    if (other.getId() != 0) {
                        setId(other.getId());
                    }
                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        onChanged();
                    }
                    if (!other.avatar_.isEmpty()) {
                        if (this.avatar_.isEmpty()) {
                            this.avatar_ = other.avatar_;
                            this.bitField0_ &= -5;
                        } else {
                            ensureAvatarIsMutable();
                            this.avatar_.addAll(other.avatar_);
                        }
                        onChanged();
                    }
                    if (other.getAmount() != 0) {
                        setAmount(other.getAmount());
                    }
                    if (other.getOwner() != 0) {
                        setOwner(other.getOwner());
                    }
                    if (other.getBusinessType() != 0) {
                        setBusinessType(other.getBusinessType());
                    }
                    if (other.getBusinessId() != 0) {
                        setBusinessId(other.getBusinessId());
                    }
                    if (!other.getAvatarUrl().isEmpty()) {
                        this.avatarUrl_ = other.avatarUrl_;
                        onChanged();
                    }
                    if (other.getIsPublic() != 0) {
                        setIsPublic(other.getIsPublic());
                    }
                    if (other.getIsForbidden() != 0) {
                        setIsForbidden(other.getIsForbidden());
                    }
                    onChanged();
                }
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Group parsedMessage = null;
                try {
                    parsedMessage = (Group) Group.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Group) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public long getId() {
                return this.id_;
            }

            public Builder setId(long value) {
                this.id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = 0;
                onChanged();
                return this;
            }

            public String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.name_ = s;
                return s;
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }

            public Builder setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearName() {
                this.name_ = Group.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value != null) {
                    Group.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensureAvatarIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.avatar_ = new LazyStringArrayList(this.avatar_);
                    this.bitField0_ |= 4;
                }
            }

            public ProtocolStringList getAvatarList() {
                return this.avatar_.getUnmodifiableView();
            }

            public int getAvatarCount() {
                return this.avatar_.size();
            }

            public String getAvatar(int index) {
                return this.avatar_.get(index);
            }

            public ByteString getAvatarBytes(int index) {
                return this.avatar_.getByteString(index);
            }

            public Builder setAvatar(int index, String value) {
                if (value != null) {
                    ensureAvatarIsMutable();
                    this.avatar_.set(index, value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAvatar(String value) {
                if (value != null) {
                    ensureAvatarIsMutable();
                    this.avatar_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder addAllAvatar(Iterable<String> values) {
                ensureAvatarIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.avatar_);
                onChanged();
                return this;
            }

            public Builder clearAvatar() {
                this.avatar_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -5;
                onChanged();
                return this;
            }

            public Builder addAvatarBytes(ByteString value) {
                if (value != null) {
                    Group.checkByteStringIsUtf8(value);
                    ensureAvatarIsMutable();
                    this.avatar_.add(value);
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getAmount() {
                return this.amount_;
            }

            public Builder setAmount(int value) {
                this.amount_ = value;
                onChanged();
                return this;
            }

            public Builder clearAmount() {
                this.amount_ = 0;
                onChanged();
                return this;
            }

            public long getOwner() {
                return this.owner_;
            }

            public Builder setOwner(long value) {
                this.owner_ = value;
                onChanged();
                return this;
            }

            public Builder clearOwner() {
                this.owner_ = 0;
                onChanged();
                return this;
            }

            public int getBusinessType() {
                return this.businessType_;
            }

            public Builder setBusinessType(int value) {
                this.businessType_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessType() {
                this.businessType_ = 0;
                onChanged();
                return this;
            }

            public long getBusinessId() {
                return this.businessId_;
            }

            public Builder setBusinessId(long value) {
                this.businessId_ = value;
                onChanged();
                return this;
            }

            public Builder clearBusinessId() {
                this.businessId_ = 0;
                onChanged();
                return this;
            }

            public String getAvatarUrl() {
                Object ref = this.avatarUrl_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.avatarUrl_ = s;
                return s;
            }

            public ByteString getAvatarUrlBytes() {
                Object ref = this.avatarUrl_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.avatarUrl_ = b;
                return b;
            }

            public Builder setAvatarUrl(String value) {
                if (value != null) {
                    this.avatarUrl_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAvatarUrl() {
                this.avatarUrl_ = Group.getDefaultInstance().getAvatarUrl();
                onChanged();
                return this;
            }

            public Builder setAvatarUrlBytes(ByteString value) {
                if (value != null) {
                    Group.checkByteStringIsUtf8(value);
                    this.avatarUrl_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getIsPublic() {
                return this.isPublic_;
            }

            public Builder setIsPublic(int value) {
                this.isPublic_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsPublic() {
                this.isPublic_ = 0;
                onChanged();
                return this;
            }

            public int getIsForbidden() {
                return this.isForbidden_;
            }

            public Builder setIsForbidden(int value) {
                this.isForbidden_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsForbidden() {
                this.isForbidden_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }
}
