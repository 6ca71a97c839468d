/*
 * Defines the Text message, which holds one UTF-8 string plus two ordered lists of nested Anchor
 * and User messages, together with its mutable Builder, its parser and its descriptor setup. Bytes
 * enter through PARSER, which runs the stream constructor to read tag after tag into the three
 * fields. Output goes through writeTo and getSerializedSize, which agree on skipping an empty
 * string and on writing list elements in order. A Builder keeps each list either as a plain
 * copy-on-write list or, once requested, inside a RepeatedFieldBuilderV3, and buildPartial hands
 * those lists to the new message. The static block at the end builds the file descriptor and field
 * accessor table that the reflective methods read.
 */
package com.milalio.protocol.message.types;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;

/**
 * Outer holder for the Text message type and this file's descriptor; the private constructor below
 * keeps it from being instantiated.
 */
public final class TextOuterClass {
  private TextOuterClass() {}
  /**
   * No extensions are declared for this message, so this leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the lite overload, so registering through either overload has the same
    // (empty) effect.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only accessors shared by Text and Text.Builder, so code that only reads fields can accept
   * either a finished message or a builder in progress.
   */
  public interface TextOrBuilder extends
      com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string content = 1;</code>
     * @return The content.
     */
    java.lang.String getContent();
    /**
     * <code>string content = 1;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
        getContentBytes();

    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor> 
        getAnchorsList();
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    com.milalio.protocol.message.types.AnchorOuterClass.Anchor getAnchors(int index);
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    int getAnchorsCount();
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    java.util.List<? extends com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder> 
        getAnchorsOrBuilderList();
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder getAnchorsOrBuilder(
        int index);

    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User> 
        getAtUsersList();
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    com.milalio.protocol.message.misc.UserOuterClass.User getAtUsers(int index);
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    int getAtUsersCount();
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    java.util.List<? extends com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder> 
        getAtUsersOrBuilderList();
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder getAtUsersOrBuilder(
        int index);
  }
  /**
   * Protobuf type {@code protocol.message.types.Text}
   */
  public  static final class Text extends
      com.google.protobuf.GeneratedMessageV3 implements
      TextOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use Text.newBuilder() to construct.
    private Text(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Only the base state is set here; buildPartial assigns content_, anchors_ and atUsers_
      // right after this constructor returns.
      super(builder);
    }
    /**
     * Empty defaults used by DEFAULT_INSTANCE and as the starting state for the stream
     * constructor, which overwrites only the fields it actually reads.
     */
    private Text() {
      content_ = "";
      anchors_ = java.util.Collections.emptyList();
      atUsers_ = java.util.Collections.emptyList();
    }

    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      // Always returns the shared empty set; the stream constructor discards unrecognised fields
      // with skipField, so no unknown fields are held by a Text.
      return com.google.protobuf.UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Parse constructor used by PARSER. It starts from the empty defaults, then loops until
     * readTag returns 0 at end of input or skipField reports an end-group tag.
     */
    private Text(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      this();
      // Local flags for this parse: bit 0x2 is set once anchors_ has been replaced by a fresh
      // ArrayList, bit 0x4 likewise for atUsers_, so each list is created on first occurrence
      // only.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as number shifted left by 3, OR wire type;
          // field 1 with length-delimited type 2 gives 1*8+2 = 10.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Unrecognised tags are skipped rather than rejected; skipField returns false only
              // for an end-group tag, which ends this message.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Tag 10 is field 1; invalid UTF-8 makes readStringRequireUtf8 throw, and a second
              // occurrence of field 1 overwrites the first, so the last value wins.
              java.lang.String s = input.readStringRequireUtf8();

              content_ = s;
              break;
            }
            case 18: {
              // Tag 18 is field 2 (2*8+2). The first anchor replaces the shared empty list with an
              // ArrayList; every later one is appended, so the list keeps wire order.
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                anchors_ = new java.util.ArrayList<com.milalio.protocol.message.types.AnchorOuterClass.Anchor>();
                mutable_bitField0_ |= 0x00000002;
              }
              anchors_.add(
                  input.readMessage(com.milalio.protocol.message.types.AnchorOuterClass.Anchor.parser(), extensionRegistry));
              break;
            }
            case 26: {
              // Tag 26 is field 3 (3*8+2), handled the same way as anchors but with bit 0x4.
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                atUsers_ = new java.util.ArrayList<com.milalio.protocol.message.misc.UserOuterClass.User>();
                mutable_bitField0_ |= 0x00000004;
              }
              atUsers_.add(
                  input.readMessage(com.milalio.protocol.message.misc.UserOuterClass.User.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaches this partly filled message to the exception, so a caller such as
        // Builder.mergeFrom can still recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is wrapped into the protocol exception type so callers see a
        // single checked exception type carrying the partial message.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on success and on failure, so even a partial message ends up with
        // read-only lists; lists never replaced stay the shared empty list.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          anchors_ = java.util.Collections.unmodifiableList(anchors_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          atUsers_ = java.util.Collections.unmodifiableList(atUsers_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Static descriptor assigned once in the outer class's static initializer.
      return com.milalio.protocol.message.types.TextOuterClass.internal_static_protocol_message_types_Text_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The accessor table binds descriptor fields to this class's getters by name;
      // ensureFieldAccessorsInitialized resolves them on first use and returns the same table
      // afterwards.
      return com.milalio.protocol.message.types.TextOuterClass.internal_static_protocol_message_types_Text_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.milalio.protocol.message.types.TextOuterClass.Text.class, com.milalio.protocol.message.types.TextOuterClass.Text.Builder.class);
    }

    private int bitField0_;
    public static final int CONTENT_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of the same text; the getters below swap one form for
     * the other and cache it, and volatile makes that cached swap visible to other threads.
     */
    private volatile java.lang.Object content_;
    /**
     * <code>string content = 1;</code>
     * @return The content.
     */
    @java.lang.Override
    public java.lang.String getContent() {
      // Reading the field once into ref keeps the type check and the cast on the same object even
      // if another thread swaps the form in between.
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        // Decodes once and caches the String, so later calls take the fast branch.
        java.lang.String s = bs.toStringUtf8();
        content_ = s;
        return s;
      }
    }
    /**
     * <code>string content = 1;</code>
     * @return The bytes for content.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getContentBytes() {
      java.lang.Object ref = content_;
      if (ref instanceof java.lang.String) {
        // Encodes once and caches the bytes; writeTo and getSerializedSize call this, so after
        // serialization content_ holds the ByteString form.
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        content_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int ANCHORS_FIELD_NUMBER = 2;
    /**
     * Set only by the stream constructor or buildPartial, which hand in either the shared empty
     * list, a list wrapped read-only, or a list taken from another message or field builder.
     */
    private java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor> anchors_;
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    @java.lang.Override
    public java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor> getAnchorsList() {
      // Returns the internal list itself, without a copy.
      return anchors_;
    }
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder> 
        getAnchorsOrBuilderList() {
      // The same list serves as the OrBuilder view, because each Anchor is also an
      // AnchorOrBuilder.
      return anchors_;
    }
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    @java.lang.Override
    public int getAnchorsCount() {
      return anchors_.size();
    }
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    @java.lang.Override
    public com.milalio.protocol.message.types.AnchorOuterClass.Anchor getAnchors(int index) {
      // An index outside 0..count-1 throws from List.get.
      return anchors_.get(index);
    }
    /**
     * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
     */
    @java.lang.Override
    public com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder getAnchorsOrBuilder(
        int index) {
      return anchors_.get(index);
    }

    public static final int ATUSERS_FIELD_NUMBER = 3;
    /**
     * Same handling as anchors_, for field 3.
     */
    private java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User> atUsers_;
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    @java.lang.Override
    public java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User> getAtUsersList() {
      return atUsers_;
    }
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    @java.lang.Override
    public java.util.List<? extends com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder> 
        getAtUsersOrBuilderList() {
      return atUsers_;
    }
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    @java.lang.Override
    public int getAtUsersCount() {
      return atUsers_.size();
    }
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    @java.lang.Override
    public com.milalio.protocol.message.misc.UserOuterClass.User getAtUsers(int index) {
      return atUsers_.get(index);
    }
    /**
     * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
     */
    @java.lang.Override
    public com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder getAtUsersOrBuilder(
        int index) {
      return atUsers_.get(index);
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Text has no required fields, so the first call stores 1 and every call returns true.
      memoizedIsInitialized = 1;
      return true;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // An empty string is the proto3 default and is not written; calling getContentBytes here
      // also caches the byte form that writeString then uses.
      if (!getContentBytes().isEmpty()) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 1, content_);
      }
      // Each element is written as its own field-2 entry, in list order, so parsing it back
      // rebuilds the same order.
      for (int i = 0; i < anchors_.size(); i++) {
        output.writeMessage(2, anchors_.get(i));
      }
      for (int i = 0; i < atUsers_.size(); i++) {
        output.writeMessage(3, atUsers_.get(i));
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; the cached value holds because a Text's fields do not change
      // after construction.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Uses the same skip condition as writeTo, so the computed size matches the bytes actually
      // written.
      if (!getContentBytes().isEmpty()) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(1, content_);
      }
      for (int i = 0; i < anchors_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, anchors_.get(i));
      }
      for (int i = 0; i < atUsers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, atUsers_.get(i));
      }
      // Example: content "hi" costs 1 tag byte + 1 length byte + 2 bytes = 4, and with empty lists
      // the cached size is 4.
      memoizedSize = size;
      return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      // Identity short-cut before comparing field by field.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.milalio.protocol.message.types.TextOuterClass.Text)) {
        // A non-Text argument is handed to the superclass comparison.
        return super.equals(obj);
      }
      com.milalio.protocol.message.types.TextOuterClass.Text other = (com.milalio.protocol.message.types.TextOuterClass.Text) obj;

      // Content is compared as decoded text, so a String form and a ByteString form of the same
      // text are equal; lists compare element by element in order.
      if (!getContent()
          .equals(other.getContent())) return false;
      if (!getAnchorsList()
          .equals(other.getAnchorsList())) return false;
      if (!getAtUsersList()
          .equals(other.getAtUsersList())) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // 0 marks "not computed", so a message whose hash really is 0 recomputes it on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts from the descriptor's hash, then mixes in each field's number followed by its
      // value's hash; content is always mixed in, even when empty.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CONTENT_FIELD_NUMBER;
      hash = (53 * hash) + getContent().hashCode();
      // A list adds to the hash only when non-empty, matching equals, where two empty lists are
      // equal.
      if (getAnchorsCount() > 0) {
        hash = (37 * hash) + ANCHORS_FIELD_NUMBER;
        hash = (53 * hash) + getAnchorsList().hashCode();
      }
      if (getAtUsersCount() > 0) {
        hash = (37 * hash) + ATUSERS_FIELD_NUMBER;
        hash = (53 * hash) + getAtUsersList().hashCode();
      }
      // Mixes in the unknownFields inherited from the superclass.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom overload delegates to PARSER, which builds the message through the stream
      // constructor.
      return PARSER.parseFrom(data);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      // The InputStream and CodedInputStream variants go through parseWithIOException, which
      // reports stream I/O failures as IOException instead of the protocol exception.
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Delimited parsing reads a varint length prefix first, then parses exactly that many bytes,
      // so several messages can be read one after another from one stream.
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static com.milalio.protocol.message.types.TextOuterClass.Text parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.milalio.protocol.message.types.TextOuterClass.Text prototype) {
      // Copies the prototype's fields into a fresh builder through the typed mergeFrom.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so a plain new Builder is returned; any other
      // message is merged into one.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
        com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
      // The parent lets a nested builder tell its enclosing builder about changes.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code protocol.message.types.Text}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        com.milalio.protocol.message.types.TextOuterClass.TextOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.milalio.protocol.message.types.TextOuterClass.internal_static_protocol_message_types_Text_descriptor;
      }

      @java.lang.Override
      protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        // Same table as the message's accessor table, here used with the Builder's setters.
        return com.milalio.protocol.message.types.TextOuterClass.internal_static_protocol_message_types_Text_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.milalio.protocol.message.types.TextOuterClass.Text.class, com.milalio.protocol.message.types.TextOuterClass.Text.Builder.class);
      }

      // Construct using com.milalio.protocol.message.types.TextOuterClass.Text.newBuilder()
      private Builder() {
        // Builders made through newBuilder or toBuilder take this path.
        maybeForceBuilderInitialization();
      }

      private Builder(
          com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library flag alwaysUseFieldBuilders is set, both field builders are created
        // now; otherwise each is created on the first call that needs it.
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getAnchorsFieldBuilder();
          getAtUsersFieldBuilder();
        }
      }
      @java.lang.Override
      public Builder clear() {
        // The superclass resets its own state first; the three fields are reset below.
        super.clear();
        content_ = "";

        // Without a field builder the plain list is swapped for the shared empty list and its
        // ownership bit cleared, so the next edit copies before writing; with one, the field
        // builder clears itself.
        if (anchorsBuilder_ == null) {
          anchors_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          anchorsBuilder_.clear();
        }
        if (atUsersBuilder_ == null) {
          atUsers_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          atUsersBuilder_.clear();
        }
        return this;
      }

      @java.lang.Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.milalio.protocol.message.types.TextOuterClass.internal_static_protocol_message_types_Text_descriptor;
      }

      @java.lang.Override
      public com.milalio.protocol.message.types.TextOuterClass.Text getDefaultInstanceForType() {
        return com.milalio.protocol.message.types.TextOuterClass.Text.getDefaultInstance();
      }

      @java.lang.Override
      public com.milalio.protocol.message.types.TextOuterClass.Text build() {
        // buildPartial never checks required fields; since isInitialized is always true for Text,
        // this never throws here.
        com.milalio.protocol.message.types.TextOuterClass.Text result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public com.milalio.protocol.message.types.TextOuterClass.Text buildPartial() {
        // Content is copied by reference, either as String or ByteString.
        com.milalio.protocol.message.types.TextOuterClass.Text result = new com.milalio.protocol.message.types.TextOuterClass.Text(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        result.content_ = content_;
        if (anchorsBuilder_ == null) {
          // If the builder owns a mutable list, it is wrapped read-only and the ownership bit
          // cleared, so the builder's next edit copies it instead of changing the list now held by
          // the result.
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            anchors_ = java.util.Collections.unmodifiableList(anchors_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.anchors_ = anchors_;
        } else {
          // With a field builder in use, the list comes from anchorsBuilder_.build().
          result.anchors_ = anchorsBuilder_.build();
        }
        if (atUsersBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            atUsers_ = java.util.Collections.unmodifiableList(atUsers_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.atUsers_ = atUsers_;
        } else {
          result.atUsers_ = atUsersBuilder_.build();
        }
        // The message's own bits are set to 0 here.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, java.lang.Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.addRepeatedField(field, value);
      }
      @java.lang.Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // A Text is merged field by field through the typed overload; any other message goes to
        // the superclass's reflective merge.
        if (other instanceof com.milalio.protocol.message.types.TextOuterClass.Text) {
          return mergeFrom((com.milalio.protocol.message.types.TextOuterClass.Text)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.milalio.protocol.message.types.TextOuterClass.Text other) {
        // Merging the default instance changes nothing.
        if (other == com.milalio.protocol.message.types.TextOuterClass.Text.getDefaultInstance()) return this;
        // Non-empty content replaces the builder's; an empty other content leaves it as is, e.g.
        // builder "a" merged with "" stays "a".
        if (!other.getContent().isEmpty()) {
          // Copies the raw field so no String or ByteString conversion happens here.
          content_ = other.content_;
          onChanged();
        }
        if (anchorsBuilder_ == null) {
          if (!other.anchors_.isEmpty()) {
            // An empty builder list simply adopts the other message's read-only list and clears
            // the ownership bit, so a later edit copies it first; otherwise the elements are
            // appended, e.g. [a1] merged with [a2, a3] gives [a1, a2, a3].
            if (anchors_.isEmpty()) {
              anchors_ = other.anchors_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureAnchorsIsMutable();
              anchors_.addAll(other.anchors_);
            }
            onChanged();
          }
        } else {
          if (!other.anchors_.isEmpty()) {
            // An empty field builder is disposed and the other list adopted directly; the field
            // builder is recreated only when alwaysUseFieldBuilders is set.
            if (anchorsBuilder_.isEmpty()) {
              anchorsBuilder_.dispose();
              anchorsBuilder_ = null;
              anchors_ = other.anchors_;
              bitField0_ = (bitField0_ & ~0x00000002);
              anchorsBuilder_ = 
                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getAnchorsFieldBuilder() : null;
            } else {
              // A non-empty field builder appends the other message's anchors.
              anchorsBuilder_.addAllMessages(other.anchors_);
            }
          }
        }
        // Field 3 is merged by the same rules as anchors, using bit 0x4.
        if (atUsersBuilder_ == null) {
          if (!other.atUsers_.isEmpty()) {
            if (atUsers_.isEmpty()) {
              atUsers_ = other.atUsers_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureAtUsersIsMutable();
              atUsers_.addAll(other.atUsers_);
            }
            onChanged();
          }
        } else {
          if (!other.atUsers_.isEmpty()) {
            if (atUsersBuilder_.isEmpty()) {
              atUsersBuilder_.dispose();
              atUsersBuilder_ = null;
              atUsers_ = other.atUsers_;
              bitField0_ = (bitField0_ & ~0x00000004);
              atUsersBuilder_ = 
                com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getAtUsersFieldBuilder() : null;
            } else {
              atUsersBuilder_.addAllMessages(other.atUsers_);
            }
          }
        }
        // Notifies listeners such as a parent builder once the merge is done.
        onChanged();
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        // Text has no required fields, so a builder is always ready to build.
        return true;
      }

      @java.lang.Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Parses into a separate message first, then merges it into this builder.
        com.milalio.protocol.message.types.TextOuterClass.Text parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // On a parse error the partly read message is recovered from the exception and, through
          // the finally block, still merged before the error propagates.
          parsedMessage = (com.milalio.protocol.message.types.TextOuterClass.Text) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the parse error wrapped
          // one.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder ownership flags: bit 0x2 means anchors_ is this builder's own ArrayList and may be
       * changed in place; bit 0x4 means the same for atUsers_.
       */
      private int bitField0_;

      /**
       * Holds a String or ByteString, like the message's field.
       */
      private java.lang.Object content_ = "";
      /**
       * <code>string content = 1;</code>
       * @return The content.
       */
      public java.lang.String getContent() {
        // Decodes a ByteString once and caches the String for later calls.
        java.lang.Object ref = content_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          content_ = s;
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>string content = 1;</code>
       * @return The bytes for content.
       */
      public com.google.protobuf.ByteString
          getContentBytes() {
        java.lang.Object ref = content_;
        if (ref instanceof String) {
          // Encodes once and caches the bytes for later calls.
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          content_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>string content = 1;</code>
       * @param value The content to set.
       * @return This builder for chaining.
       */
      public Builder setContent(
          java.lang.String value) {
        // Null is rejected; any Java String can be encoded as UTF-8, so no further check is
        // needed.
        if (value == null) {
    throw new NullPointerException();
  }
  
        content_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string content = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearContent() {
        
        // Resets to the default instance's content, which is the empty string.
        content_ = getDefaultInstance().getContent();
        onChanged();
        return this;
      }
      /**
       * <code>string content = 1;</code>
       * @param value The bytes for content to set.
       * @return This builder for chaining.
       */
      public Builder setContentBytes(
          com.google.protobuf.ByteString value) {
        // Null is rejected before the UTF-8 check.
        if (value == null) {
    throw new NullPointerException();
  }
  // Rejects byte strings that are not valid UTF-8, since field 1 is a string field.
  checkByteStringIsUtf8(value);
        
        content_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as the shared empty list; becomes null once getAnchorsFieldBuilder takes over.
       */
      private java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor> anchors_ =
        java.util.Collections.emptyList();
      private void ensureAnchorsIsMutable() {
        // Copy-on-write: a list not owned by this builder (shared empty list or one taken from a
        // message) is copied into a new ArrayList before any change.
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          anchors_ = new java.util.ArrayList<com.milalio.protocol.message.types.AnchorOuterClass.Anchor>(anchors_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * Null until getAnchorsFieldBuilder runs; from then on every anchors operation on this
       * builder goes through it instead of anchors_.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.milalio.protocol.message.types.AnchorOuterClass.Anchor, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder, com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder> anchorsBuilder_;

      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor> getAnchorsList() {
        if (anchorsBuilder_ == null) {
          // A read-only view, so callers cannot bypass the copy-on-write step.
          return java.util.Collections.unmodifiableList(anchors_);
        } else {
          return anchorsBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public int getAnchorsCount() {
        if (anchorsBuilder_ == null) {
          return anchors_.size();
        } else {
          return anchorsBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public com.milalio.protocol.message.types.AnchorOuterClass.Anchor getAnchors(int index) {
        if (anchorsBuilder_ == null) {
          return anchors_.get(index);
        } else {
          return anchorsBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder setAnchors(
          int index, com.milalio.protocol.message.types.AnchorOuterClass.Anchor value) {
        // The null check covers the plain-list path; in the other branch the value goes straight
        // to anchorsBuilder_.
        if (anchorsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAnchorsIsMutable();
          anchors_.set(index, value);
          onChanged();
        } else {
          anchorsBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder setAnchors(
          int index, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder builderForValue) {
        if (anchorsBuilder_ == null) {
          ensureAnchorsIsMutable();
          // The element stored is the message built from builderForValue at the time of the call.
          anchors_.set(index, builderForValue.build());
          onChanged();
        } else {
          anchorsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder addAnchors(com.milalio.protocol.message.types.AnchorOuterClass.Anchor value) {
        if (anchorsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAnchorsIsMutable();
          anchors_.add(value);
          onChanged();
        } else {
          anchorsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder addAnchors(
          int index, com.milalio.protocol.message.types.AnchorOuterClass.Anchor value) {
        // Inserting at an index shifts the element there and all later ones one place to the
        // right.
        if (anchorsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAnchorsIsMutable();
          anchors_.add(index, value);
          onChanged();
        } else {
          anchorsBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder addAnchors(
          com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder builderForValue) {
        if (anchorsBuilder_ == null) {
          ensureAnchorsIsMutable();
          anchors_.add(builderForValue.build());
          onChanged();
        } else {
          anchorsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder addAnchors(
          int index, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder builderForValue) {
        if (anchorsBuilder_ == null) {
          ensureAnchorsIsMutable();
          anchors_.add(index, builderForValue.build());
          onChanged();
        } else {
          anchorsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder addAllAnchors(
          java.lang.Iterable<? extends com.milalio.protocol.message.types.AnchorOuterClass.Anchor> values) {
        if (anchorsBuilder_ == null) {
          ensureAnchorsIsMutable();
          // Appends each value in iteration order after making the list mutable.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, anchors_);
          onChanged();
        } else {
          anchorsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder clearAnchors() {
        if (anchorsBuilder_ == null) {
          // The list is replaced rather than emptied in place, because it may be shared with a
          // built message.
          anchors_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          anchorsBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public Builder removeAnchors(int index) {
        if (anchorsBuilder_ == null) {
          // The copy happens before the removal, so a list shared with a built message is left
          // untouched.
          ensureAnchorsIsMutable();
          anchors_.remove(index);
          onChanged();
        } else {
          anchorsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder getAnchorsBuilder(
          int index) {
        // Switches this builder to field-builder mode if it is not already, then returns the
        // nested builder at that index for in-place editing.
        return getAnchorsFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder getAnchorsOrBuilder(
          int index) {
        if (anchorsBuilder_ == null) {
          return anchors_.get(index);  } else {
          // In field-builder mode the element may be a live nested builder rather than a built
          // message.
          return anchorsBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public java.util.List<? extends com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder> 
           getAnchorsOrBuilderList() {
        if (anchorsBuilder_ != null) {
          return anchorsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(anchors_);
        }
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder addAnchorsBuilder() {
        // Appends a default Anchor and returns its builder, so the new element is filled in place.
        return getAnchorsFieldBuilder().addBuilder(
            com.milalio.protocol.message.types.AnchorOuterClass.Anchor.getDefaultInstance());
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder addAnchorsBuilder(
          int index) {
        return getAnchorsFieldBuilder().addBuilder(
            index, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.getDefaultInstance());
      }
      /**
       * <code>repeated .protocol.message.types.Anchor anchors = 2;</code>
       */
      public java.util.List<com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder> 
           getAnchorsBuilderList() {
        return getAnchorsFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.milalio.protocol.message.types.AnchorOuterClass.Anchor, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder, com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder> 
          getAnchorsFieldBuilder() {
        if (anchorsBuilder_ == null) {
          // Hands the current list to the new field builder along with whether this builder owns
          // it (bit 0x2), so an unowned list is copied before it is changed.
          anchorsBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.milalio.protocol.message.types.AnchorOuterClass.Anchor, com.milalio.protocol.message.types.AnchorOuterClass.Anchor.Builder, com.milalio.protocol.message.types.AnchorOuterClass.AnchorOrBuilder>(
                  anchors_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // Clearing the plain list afterwards ensures only anchorsBuilder_ holds the elements
          // from here on.
          anchors_ = null;
        }
        return anchorsBuilder_;
      }

      /**
       * Same role as anchors_, for field 3; null once atUsersBuilder_ takes over.
       */
      private java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User> atUsers_ =
        java.util.Collections.emptyList();
      private void ensureAtUsersIsMutable() {
        // Copy-on-write for atUsers_, guarded by bit 0x4.
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          atUsers_ = new java.util.ArrayList<com.milalio.protocol.message.misc.UserOuterClass.User>(atUsers_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null until getAtUsersFieldBuilder runs; afterwards all atUsers operations go through it.
       */
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.milalio.protocol.message.misc.UserOuterClass.User, com.milalio.protocol.message.misc.UserOuterClass.User.Builder, com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder> atUsersBuilder_;

      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User> getAtUsersList() {
        if (atUsersBuilder_ == null) {
          // A read-only view of the plain list, as for anchors.
          return java.util.Collections.unmodifiableList(atUsers_);
        } else {
          return atUsersBuilder_.getMessageList();
        }
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public int getAtUsersCount() {
        if (atUsersBuilder_ == null) {
          return atUsers_.size();
        } else {
          return atUsersBuilder_.getCount();
        }
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public com.milalio.protocol.message.misc.UserOuterClass.User getAtUsers(int index) {
        if (atUsersBuilder_ == null) {
          return atUsers_.get(index);
        } else {
          return atUsersBuilder_.getMessage(index);
        }
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder setAtUsers(
          int index, com.milalio.protocol.message.misc.UserOuterClass.User value) {
        if (atUsersBuilder_ == null) {
          // The null check covers only the plain-list path; the other branch passes the value to
          // atUsersBuilder_.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAtUsersIsMutable();
          atUsers_.set(index, value);
          onChanged();
        } else {
          atUsersBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder setAtUsers(
          int index, com.milalio.protocol.message.misc.UserOuterClass.User.Builder builderForValue) {
        if (atUsersBuilder_ == null) {
          ensureAtUsersIsMutable();
          // Stores the message built from builderForValue at the time of the call.
          atUsers_.set(index, builderForValue.build());
          onChanged();
        } else {
          atUsersBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder addAtUsers(com.milalio.protocol.message.misc.UserOuterClass.User value) {
        if (atUsersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAtUsersIsMutable();
          atUsers_.add(value);
          onChanged();
        } else {
          atUsersBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder addAtUsers(
          int index, com.milalio.protocol.message.misc.UserOuterClass.User value) {
        if (atUsersBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureAtUsersIsMutable();
          // Inserting shifts the element at index and all later ones right by one.
          atUsers_.add(index, value);
          onChanged();
        } else {
          atUsersBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder addAtUsers(
          com.milalio.protocol.message.misc.UserOuterClass.User.Builder builderForValue) {
        if (atUsersBuilder_ == null) {
          ensureAtUsersIsMutable();
          atUsers_.add(builderForValue.build());
          onChanged();
        } else {
          atUsersBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder addAtUsers(
          int index, com.milalio.protocol.message.misc.UserOuterClass.User.Builder builderForValue) {
        if (atUsersBuilder_ == null) {
          ensureAtUsersIsMutable();
          atUsers_.add(index, builderForValue.build());
          onChanged();
        } else {
          atUsersBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder addAllAtUsers(
          java.lang.Iterable<? extends com.milalio.protocol.message.misc.UserOuterClass.User> values) {
        if (atUsersBuilder_ == null) {
          ensureAtUsersIsMutable();
          // Appends each value in iteration order after making the list mutable.
          com.google.protobuf.AbstractMessageLite.Builder.addAll(
              values, atUsers_);
          onChanged();
        } else {
          atUsersBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder clearAtUsers() {
        if (atUsersBuilder_ == null) {
          // Swaps in the shared empty list and clears bit 0x4 instead of emptying a list a built
          // message may hold.
          atUsers_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          atUsersBuilder_.clear();
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public Builder removeAtUsers(int index) {
        if (atUsersBuilder_ == null) {
          // Copies before removing, so a shared list is not changed.
          ensureAtUsersIsMutable();
          atUsers_.remove(index);
          onChanged();
        } else {
          atUsersBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public com.milalio.protocol.message.misc.UserOuterClass.User.Builder getAtUsersBuilder(
          int index) {
        // Forces field-builder mode for atUsers and returns the nested builder at that index.
        return getAtUsersFieldBuilder().getBuilder(index);
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder getAtUsersOrBuilder(
          int index) {
        if (atUsersBuilder_ == null) {
          return atUsers_.get(index);  } else {
          return atUsersBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public java.util.List<? extends com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder> 
           getAtUsersOrBuilderList() {
        if (atUsersBuilder_ != null) {
          return atUsersBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(atUsers_);
        }
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public com.milalio.protocol.message.misc.UserOuterClass.User.Builder addAtUsersBuilder() {
        // Appends a default User and returns its builder for in-place editing.
        return getAtUsersFieldBuilder().addBuilder(
            com.milalio.protocol.message.misc.UserOuterClass.User.getDefaultInstance());
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public com.milalio.protocol.message.misc.UserOuterClass.User.Builder addAtUsersBuilder(
          int index) {
        return getAtUsersFieldBuilder().addBuilder(
            index, com.milalio.protocol.message.misc.UserOuterClass.User.getDefaultInstance());
      }
      /**
       * <code>repeated .protocol.message.misc.User atUsers = 3;</code>
       */
      public java.util.List<com.milalio.protocol.message.misc.UserOuterClass.User.Builder> 
           getAtUsersBuilderList() {
        return getAtUsersFieldBuilder().getBuilderList();
      }
      private com.google.protobuf.RepeatedFieldBuilderV3<
          com.milalio.protocol.message.misc.UserOuterClass.User, com.milalio.protocol.message.misc.UserOuterClass.User.Builder, com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder> 
          getAtUsersFieldBuilder() {
        if (atUsersBuilder_ == null) {
          // Passes the current list and its ownership bit 0x4 to the new field builder.
          atUsersBuilder_ = new com.google.protobuf.RepeatedFieldBuilderV3<
              com.milalio.protocol.message.misc.UserOuterClass.User, com.milalio.protocol.message.misc.UserOuterClass.User.Builder, com.milalio.protocol.message.misc.UserOuterClass.UserOrBuilder>(
                  atUsers_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          // After the handover only atUsersBuilder_ holds the elements.
          atUsers_ = null;
        }
        return atUsersBuilder_;
      }
      @java.lang.Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        // Returns this builder without storing the given set.
        return this;
      }

      @java.lang.Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        // Returns this builder without merging the given set.
        return this;
      }

    }

    /**
     * The shared empty message returned by getDefaultInstance, used by newBuilder as its starting
     * point and by mergeFrom to recognise a no-op merge.
     */
    private static final com.milalio.protocol.message.types.TextOuterClass.Text DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new com.milalio.protocol.message.types.TextOuterClass.Text();
    }

    public static com.milalio.protocol.message.types.TextOuterClass.Text getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<Text>
        PARSER = new com.google.protobuf.AbstractParser<Text>() {
      @java.lang.Override
      public Text parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Text(input, extensionRegistry);
      }
    };

    public static com.google.protobuf.Parser<Text> parser() {
      // Static access to the parser, as used when Text is read as a nested field of another
      // message.
      return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<Text> getParserForType() {
      return PARSER;
    }

    @java.lang.Override
    public com.milalio.protocol.message.types.TextOuterClass.Text getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once in the static block below and read by the Text and Builder descriptor methods.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_protocol_message_types_Text_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_protocol_message_types_Text_fieldAccessorTable;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because the assigner callback below sets it during descriptor construction.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of this file; the library parses it rather than this code.
    java.lang.String[] descriptorData = {
      "\n\020types/text.proto\022\026protocol.message.type" +
      "s\032\022types/anchor.proto\032\017misc/user.proto\"v" +
      "\n\004Text\022\017\n\007content\030\001 \001(\t\022/\n\007anchors\030\002 \003(" +
      "\0132\036.protocol.message.types.Anchor\022,\n\007atUs" +
      "ers\030\003 \003(\0132\033.protocol.message.misc.UserBB" +
      "\n\"com.milalio.protocol.message.typesZ\034" +
      "grape/protocol/message/typesb\006proto3"
    };
    // The library calls this back with the built file descriptor, which is kept in descriptor.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @java.lang.Override
          public ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor with the Anchor and User file descriptors as its dependencies, so
    // the nested field types resolve.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.milalio.protocol.message.types.AnchorOuterClass.getDescriptor(),
          com.milalio.protocol.message.misc.UserOuterClass.getDescriptor(),
        }, assigner);
    // Text is taken as the first message type in this file's descriptor.
    internal_static_protocol_message_types_Text_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are matched to getContent, getAnchorsList, getAtUsersList and the matching setters by
    // reflection, in field order.
    internal_static_protocol_message_types_Text_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_protocol_message_types_Text_descriptor,
        new java.lang.String[] { "Content", "Anchors", "AtUsers", });
    // Calls the dependency descriptors' getters, so their outer classes are initialized along with
    // this one.
    com.milalio.protocol.message.types.AnchorOuterClass.getDescriptor();
    com.milalio.protocol.message.misc.UserOuterClass.getDescriptor();
  }

}
