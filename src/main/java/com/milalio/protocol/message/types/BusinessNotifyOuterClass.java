/*
 * Defines the protobuf message protocol.message.types.BusinessNotify, which carries one int32
 * field, type (field number 1), along with its immutable message class, its mutable Builder and
 * the descriptor data they share. A static initializer builds the file descriptor from an embedded
 * serialized descriptor, then derives the message descriptor and the reflection accessor table
 * from it; both the message and the builder read those statics. Bytes reach a message through
 * PARSER, which drives the stream-reading constructor. Builders gather values through setType or
 * mergeFrom and produce messages through build. Unknown fields are skipped on read and never kept,
 * so re-serializing writes only type.
 */
package com.milalio.protocol.message.types;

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

/**
 * Holder class with a private constructor; it only owns the descriptor statics and nests the
 * message types.
 */
public final class BusinessNotifyOuterClass {

    /**
     * Descriptor for BusinessNotify, taken from the file descriptor's message list and read by
     * both the message and the Builder.
     */
    private static final Descriptors.Descriptor internal_static_protocol_message_types_BusinessNotify_descriptor;
    /**
     * Reflection table that binds the field name Type to the generated accessors;
     * ensureFieldAccessorsInitialized finishes the binding lazily on first reflective use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protocol_message_types_BusinessNotify_fieldAccessorTable;
    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block.
     */
    private static Descriptors.FileDescriptor descriptor;

    static {
        // The callback receives the built FileDescriptor and stores it; returning null tells the
        // library that no extension registry is needed.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(
                    Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // Parses the embedded descriptor with an empty dependency array, then calls the assigner;
        // this must run before the next two statements, which read descriptor through
        // getDescriptor().
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{
                        "\n\033types/business_notify.proto\022\026protocol.message.types\"\036\n\016BusinessNotify\022\014\n\004type"
                                + "\030\001 \001(\005BB\n\"com.milalio.protocol.message.typesZ\034grape/protocol/message/typesb\006proto3"
                }, new Descriptors.FileDescriptor[]{
                }, assigner
        );
        // Index 0 assumes BusinessNotify is the first message type in the file descriptor.
        internal_static_protocol_message_types_BusinessNotify_descriptor = getDescriptor()
                .getMessageTypes()
                .get(0);
        // One name for the one field; the order of names in this array must follow the field order
        // in the descriptor.
        internal_static_protocol_message_types_BusinessNotify_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_protocol_message_types_BusinessNotify_descriptor,
                        new String[]{"Type"});
    }

    private BusinessNotifyOuterClass() { }

    /**
     * Empty because no extensions are registered here.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        // Delegates to the lite overload so both registry kinds get the same (empty) registration.
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Read-only view implemented by both the message and its Builder, so callers can read type
     * from either without building.
     */
    public interface BusinessNotifyOrBuilder extends
        MessageOrBuilder {


        /**
         * Returns 0 when the field was never set, since a proto3 scalar has no separate presence
         * flag.
         */
        int getType();
    }

    /**
     * Protobuf type {@code protocol.message.types.BusinessNotify}
     */
    static public final class BusinessNotify extends GeneratedMessageV3 implements BusinessNotifyOrBuilder {

        /**
         * Field number used in the wire tag and mixed into hashCode.
         */
        public static final int TYPE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;

        /**
         * Value of field 1; 0 means unset and is not written on the wire.
         */
        private int type_;

        /**
         * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        // Use BusinessNotify.newBuilder() to construct.
        private BusinessNotify(GeneratedMessageV3.Builder<?> builder) {
            // Used by Builder.buildPartial, which copies type_ into the new instance after this
            // constructor returns.
            super(builder);
        }

        /**
         * Creates the default state; used for DEFAULT_INSTANCE and as the starting point for
         * stream parsing.
         */
        private BusinessNotify() {
            type_ = 0;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Always the empty set, so fields skipped during parsing are lost and play no part in
            // writeTo, equals or toBuilder.
            return UnknownFieldSet.getDefaultInstance();
        }

        private BusinessNotify(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starts from type_ = 0, so a stream without field 1 yields the default value.
            this();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        // Tag 8 is field number 1 shifted left by 3 bits, OR wire type 0 (varint);
                        // if the field appears more than once, the last value wins.
                        case 8: {

                            type_ = input.readInt32();
                            break;
                        }
                        default: {
                            // skipField discards the unknown field's bytes; it returns false on an
                            // end-group tag, which also ends this message.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so callers such as Builder.mergeFrom can
                // recover values read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped so this constructor throws only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return internal_static_protocol_message_types_BusinessNotify_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the reflection table to this class and its Builder the first time it is used.
            return internal_static_protocol_message_types_BusinessNotify_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            BusinessNotify.class, BusinessNotify.Builder.class);
        }

        /**
         * <code>int32 type = 1;</code>
         */
        @Override
        public int getType() {
            return type_;
        }

        @Override
        public final boolean isInitialized() {
            // Reads the cache once; with no required fields the check can only come out true, and
            // 1 is stored.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Zero is skipped, so a message with type 0 serializes to zero bytes.
            if (type_ != 0) {
                output.writeInt32(1, type_);
            }
        }

        @Override
        public int getSerializedSize() {
            // A memoizedSize of -1 means not yet computed; the message is immutable, so the first
            // result stays valid.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (type_ != 0) {
                // Example: type_ = 5 gives 1 tag byte plus 1 varint byte, so 2 bytes; a negative
                // int32 is sign-extended to a 10-byte varint, giving 11.
                size += CodedOutputStream
                        .computeInt32Size(1, type_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof BusinessNotify)) {
                // Objects that are not a BusinessNotify fall back to the base-class comparison.
                return super.equals(obj);
            }
            BusinessNotify other = (BusinessNotify) obj;

            boolean result = true;
            // Only type is compared, because unknown fields are never kept.
            result = result && (getType()
                    == other.getType());
            return result;
        }

        @Override
        public int hashCode() {
            // 0 also means not computed, so a hash that works out to 0 is recomputed on every
            // call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes the descriptor, field number and value with separate multipliers, so different
            // message types with equal values tend to hash apart.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static BusinessNotify parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // The byte-based overloads delegate to PARSER, which builds through the stream
            // constructor and reports malformed input as InvalidProtocolBufferException.
            return PARSER.parseFrom(data);
        }

        public static BusinessNotify parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BusinessNotify parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static BusinessNotify parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static BusinessNotify parseFrom(InputStream input)
                throws IOException {
            // Stream variants let IOExceptions pass through unwrapped instead of as
            // InvalidProtocolBufferException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static BusinessNotify parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static BusinessNotify parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix first, then exactly that many bytes, so several
            // messages can share one stream.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static BusinessNotify parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static BusinessNotify parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static BusinessNotify parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public BusinessNotify.Builder newBuilderForType() {
            return newBuilder();
        }

        public static BusinessNotify.Builder newBuilder() {
            // Goes through toBuilder, which returns a fresh empty Builder for the default
            // instance.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static BusinessNotify.Builder newBuilder(BusinessNotify prototype) {
            // Starts empty and copies only a non-zero type from prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public BusinessNotify.Builder toBuilder() {
            // Skips the merge for the default instance, whose only field is already 0.
            return this == DEFAULT_INSTANCE ? new BusinessNotify.Builder() : new BusinessNotify.Builder().mergeFrom(this);
        }

        @Override
        protected BusinessNotify.Builder newBuilderForType(
                BuilderParent parent) {
            // Builder attached to a parent builder, which it notifies when it changes.
            return new BusinessNotify.Builder(parent);
        }

        public static BusinessNotify getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<BusinessNotify> parser() {
            return PARSER;
        }

        @Override
        public Parser<BusinessNotify> getParserForType() {
            return PARSER;
        }

        @Override
        public BusinessNotify getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Protobuf type {@code protocol.message.types.BusinessNotify}
         */
        static public final class Builder extends
                GeneratedMessageV3.Builder<BusinessNotify.Builder> implements BusinessNotifyOrBuilder {

            /**
             * Builder-side copy of field 1, separate from any message already built.
             */
            private int type_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return internal_static_protocol_message_types_BusinessNotify_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return internal_static_protocol_message_types_BusinessNotify_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                BusinessNotify.class, BusinessNotify.Builder.class);
            }

            /**
             * Has nothing to do because there are no message-typed fields that need nested field
             * builders.
             */
            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }
            }

            @Override
            public BusinessNotify.Builder clear() {
                // Resets base-class state as well as the field, so the builder can be reused.
                super.clear();
                type_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return internal_static_protocol_message_types_BusinessNotify_descriptor;
            }

            @Override
            public BusinessNotify getDefaultInstanceForType() {
                return BusinessNotify.getDefaultInstance();
            }

            @Override
            public BusinessNotify build() {
                // Cannot throw for this type because isInitialized is always true, so the result
                // matches buildPartial.
                BusinessNotify result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public BusinessNotify buildPartial() {
                // Each call makes a new message, so later setType calls do not change messages
                // already built.
                BusinessNotify result = new BusinessNotify(this);
                result.type_ = type_;
                onBuilt();
                return result;
            }

            @Override
            public BusinessNotify.Builder clone() {
                return super.clone();
            }

            @Override
            public BusinessNotify.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public BusinessNotify.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public BusinessNotify.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public BusinessNotify.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public BusinessNotify.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public BusinessNotify.Builder mergeFrom(Message other) {
                // Other Message implementations are merged field by field through reflection in
                // the base class.
                if (other instanceof BusinessNotify) {
                    return mergeFrom((BusinessNotify) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public BusinessNotify.Builder mergeFrom(BusinessNotify other) {
                // Identity check against the default instance skips a merge that would change
                // nothing.
                if (other == BusinessNotify.getDefaultInstance()) {
                    return this;
                }
                // A zero type is treated as unset and not copied: merging type 0 into a builder
                // holding 7 leaves 7.
                if (other.getType() != 0) {
                    setType(other.getType());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public BusinessNotify.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Declared outside the try so the finally block can merge whatever was read before
                // a failure.
                BusinessNotify parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message attached by the parsing constructor, then
                    // rethrows its underlying IOException if it has one.
                    parsedMessage = (BusinessNotify) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        // Partial data is merged even while an exception is propagating, so the
                        // builder keeps fields read before the error.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <code>int32 type = 1;</code>
             */
            @Override
            public int getType() {
                return type_;
            }

            /**
             * <code>int32 type = 1;</code>
             */
            public BusinessNotify.Builder setType(int value) {

                // Any int is accepted, including negatives; 0 leaves the field unset for
                // serialization.
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 type = 1;</code>
             */
            public BusinessNotify.Builder clearType() {

                type_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final BusinessNotify.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Ignores the argument, so unknown fields cannot be attached to this builder.
                return this;
            }

            @Override
            public final BusinessNotify.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Also ignores its argument, matching setUnknownFields and the message's empty
                // unknown-field set.
                return this;
            }
        }

        /**
         * Shared message with type 0; returned by getDefaultInstance and used for the identity
         * checks in toBuilder and mergeFrom.
         */
        private static final BusinessNotify DEFAULT_INSTANCE;
        /**
         * Parser shared by every parseFrom overload; parsePartialFrom builds through the stream
         * constructor without an initialization check.
         */
        private static final Parser<BusinessNotify>
            PARSER = new AbstractParser<BusinessNotify>() {
            @Override
            public BusinessNotify parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new BusinessNotify(input, extensionRegistry);
            }
        };

        static {
            // Runs after PARSER is assigned, in textual order; both are set during class
            // initialization, before outside code can use either.
            DEFAULT_INSTANCE = new BusinessNotify();
        }

    }
}
