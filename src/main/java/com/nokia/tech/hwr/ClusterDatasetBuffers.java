/*
 * Defines two protocol buffer message types and their builders on the protobuf-java runtime.
 * Cluster carries three required strings and a repeated float list, and ClusterDataset holds a
 * repeated list of Cluster messages. Bytes come in through each type's PARSER, whose parsing
 * constructor reads tags into an immutable message, and go out through writeTo, which first fills
 * the size memo through getSerializedSize. Messages are made by filling a Builder and calling
 * build or buildPartial. Builders share lists with messages copy-on-write, guarded by a bit in
 * bitField0_, and the static block at the end builds the descriptor that getDescriptor and the
 * reflective field accessor tables read.
 */
package com.nokia.tech.hwr;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Holder class only: its constructor is private, so it just exposes the nested message types and
 * the file descriptor.
 */
public final class ClusterDatasetBuffers {
	private ClusterDatasetBuffers() {
	}

	/**
	 * Registers nothing, so the registry is left unchanged; callers can still invoke it the same
	 * way as for any other message file.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/** Rethrows any throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime. That lets the parsing constructors and builder
		// mergeFrom methods throw the checked InvalidProtocolBufferException from code with no
		// throws clause. The RuntimeException return type only lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * Read-only view implemented by both Cluster and Cluster.Builder, so code that only reads
	 * fields can accept either; each string field has a has, a String and a ByteString accessor.
	 */
	public interface ClusterOrBuilder extends
			MessageOrBuilder {

		boolean hasCh();

		String getCh();

		ByteString getChBytes();

		boolean hasCode();

		String getCode();

		ByteString getCodeBytes();

		boolean hasExtractor();

		String getExtractor();

		ByteString getExtractorBytes();

		java.util.List<Float> getFvElementList();

		int getFvElementCount();

		float getFvElement(int index);
	}

	/**
	 * Immutable message holding ch, code and extractor, all three required by isInitialized, plus
	 * the repeated float list fvElement. bitField0_ records which strings were set, since the
	 * default value alone cannot tell set from unset.
	 */
	public static final class Cluster extends GeneratedMessage implements
			ClusterOrBuilder {
		/**
		 * Used by Builder.buildPartial, which fills the fields and presence bits after this
		 * returns; unknown fields are taken from the builder.
		 */
		private Cluster(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Creates the bare default instance; its fields stay null until the static block at the
		 * end of this class calls initFields.
		 */
		private Cluster(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Cluster defaultInstance = new Cluster(true);

		public static Cluster getDefaultInstance() {
			return defaultInstance;
		}

		public Cluster getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads tags until tag 0 (end of input) or an end-group tag, for which parseUnknownField
		 * returns false. A tag is (field number << 3) | wire type: 10, 18 and 26 are fields 1 to 3
		 * as length-delimited bytes, 34 is field 4 packed (wire type 2), and 37 is field 4 as one
		 * 32-bit float (4 << 3 | 5 = 37). Unrecognised tags are kept in unknownFields so that
		 * writing the message out again keeps them.
		 */
		private Cluster(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
			try {
				initFields();
				// Local bit 0x8 records whether fvElement_ has been replaced by a fresh ArrayList
				// during this parse; it is separate from bitField0_, which only records string
				// presence.
				int mutable_bitField0_ = 0;
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
				try {
					boolean done = false;
					while (!done) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						// A repeated occurrence of fields 1 to 3 overwrites the earlier value, so
						// the last one on the wire wins. The bytes are stored raw and decoded to
						// String lazily by the getters.
						case 10: {
							bitField0_ |= 0x00000001;
							this.ch_ = input.readBytes();
							break;
						}
						case 18: {
							bitField0_ |= 0x00000002;
							this.code_ = input.readBytes();
							break;
						}
						case 26: {
							bitField0_ |= 0x00000004;
							this.extractor_ = input.readBytes();
							break;
						}
						// Packed form is a length prefix followed by back-to-back 4-byte floats.
						// pushLimit confines reads to that length, so length 12 yields three
						// floats, and popLimit restores the outer limit afterwards.
						case 34: {
							int length = input.readRawVarint32();
							int limit = input.pushLimit(length);
							// The list is allocated only for a non-empty packed block, so an empty
							// block leaves the shared empty list from initFields untouched.
							if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
								this.fvElement_ = new java.util.ArrayList<Float>();
								mutable_bitField0_ |= 0x00000008;
							}
							while (input.getBytesUntilLimit() > 0) {
								this.fvElement_.add(input.readFloat());
							}
							input.popLimit(limit);
							break;
						}
						// Unpacked form appends one float per tag to the same list, so packed and
						// unpacked entries can be mixed in one input and keep their wire order.
						case 37: {
							if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
								this.fvElement_ = new java.util.ArrayList<Float>();
								mutable_bitField0_ |= 0x00000008;
							}
							this.fvElement_.add(input.readFloat());
							break;
						}
						}
					}
				} catch (InvalidProtocolBufferException e) {
					// The partly filled message travels with the exception. The builder's
					// mergeFrom(CodedInputStream, ExtensionRegistryLite) recovers it from there
					// and merges what was read before rethrowing.
					throw e.setUnfinishedMessage(this);
				} catch (IOException e) {
					throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
				} finally {
					// Runs on success and on failure alike, so the unfinished message attached to
					// an exception also holds an unmodifiable list and built unknown fields.
					if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
						this.fvElement_ = java.util.Collections.unmodifiableList(this.fvElement_);
					}
					this.unknownFields = unknownFields.build();
					makeExtensionsImmutable();
				}
			} catch (Throwable e) {
				// Rethrows every throwable unchanged through sneakyThrow, because neither this
				// constructor nor the parsePartialFrom override that calls it declares the checked
				// exception.
				throw sneakyThrow(e);
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ClusterDatasetBuffers.internal_static_hwr_Cluster_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ClusterDatasetBuffers.internal_static_hwr_Cluster_fieldAccessorTable.ensureFieldAccessorsInitialized(Cluster.class,
					Builder.class);
		}

		/**
		 * Backs every static parseFrom overload and the nested reads in ClusterDataset.
		 * parsePartialFrom skips the required-field check; the inherited parseFrom methods apply
		 * that check afterwards.
		 */
		public static Parser<Cluster> PARSER = new AbstractParser<Cluster>() {
			public Cluster parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
				return new Cluster(input, extensionRegistry);
			}
		};

		public Parser<Cluster> getParserForType() {
			return PARSER;
		}

		/**
		 * Presence bits for the strings: 0x1 is ch, 0x2 is code and 0x4 is extractor.
		 */
		private int bitField0_;
		public static final int CH_FIELD_NUMBER = 1;
		private Object ch_;

		public boolean hasCh() {
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Decodes the stored ByteString on the first call and caches the String only when the
		 * bytes are valid UTF-8. Otherwise the raw bytes stay in place, so getChBytes and writeTo
		 * still return them unchanged, and each later call decodes again.
		 */
		public String getCh() {
			Object ref = this.ch_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					this.ch_ = s;
				}
				return s;
			}
		}

		/**
		 * Swaps a cached String back to its UTF-8 ByteString, so the field alternates between the
		 * two forms depending on which getter ran last. writeTo and getSerializedSize both read
		 * through here.
		 */
		public ByteString getChBytes() {
			Object ref = this.ch_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.ch_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		/**
		 * code_ and, further down, extractor_ use the same String-or-ByteString storage and lazy
		 * decoding as ch_, with presence bits 0x2 and 0x4.
		 */
		public static final int CODE_FIELD_NUMBER = 2;
		private Object code_;

		public boolean hasCode() {
			return ((this.bitField0_ & 0x00000002) == 0x00000002);
		}

		public String getCode() {
			Object ref = this.code_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					this.code_ = s;
				}
				return s;
			}
		}

		public ByteString getCodeBytes() {
			Object ref = this.code_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.code_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int EXTRACTOR_FIELD_NUMBER = 3;
		private Object extractor_;

		public boolean hasExtractor() {
			return ((this.bitField0_ & 0x00000004) == 0x00000004);
		}

		public String getExtractor() {
			Object ref = this.extractor_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8()) {
					this.extractor_ = s;
				}
				return s;
			}
		}

		public ByteString getExtractorBytes() {
			Object ref = this.extractor_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.extractor_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		public static final int FV_ELEMENT_FIELD_NUMBER = 4;
		/**
		 * Once initialised, this is unmodifiable: the empty list from initFields, the wrapped
		 * parse result, or a list frozen by Builder.buildPartial. That is why getFvElementList can
		 * return it directly.
		 */
		private java.util.List<Float> fvElement_;

		public java.util.List<Float> getFvElementList() {
			return this.fvElement_;
		}

		public int getFvElementCount() {
			return this.fvElement_.size();
		}

		public float getFvElement(int index) {
			return this.fvElement_.get(index);
		}

		/**
		 * Sets the values that absent fields read as. The parsing constructor calls it first so
		 * that absent fields are never null, and the static block calls it once for the default
		 * instance.
		 */
		private void initFields() {
			this.ch_ = "";
			this.code_ = "";
			this.extractor_ = "";
			this.fvElement_ = java.util.Collections.emptyList();
		}

		/**
		 * Memo for isInitialized: -1 means not yet computed, 0 means a required field is missing
		 * and 1 means complete. Caching is valid because the message never changes after
		 * construction.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Requires all three strings to be present; the float list may be empty.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;
			if (!hasCh()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasCode()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasExtractor()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Calling getSerializedSize first fills the size memo before any bytes are written. Fields
		 * go out in field-number order, and each float is written as its own tag-37 entry rather
		 * than packed, which matches the 5 bytes per float counted in getSerializedSize.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getChBytes());
			}
			if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getCodeBytes());
			}
			if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getExtractorBytes());
			}
			for (int i = 0; i < this.fvElement_.size(); i++) {
				output.writeFloat(4, this.fvElement_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Example: ch "a" costs 1 tag byte, 1 length byte and 1 data byte, so 3. If code and
		 * extractor are also one letter each, the strings total 9. Three floats add 15, giving 24
		 * bytes before unknown fields.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) return size;
			size = 0;
			if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeBytesSize(1, getChBytes());
			}
			if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeBytesSize(2, getCodeBytes());
			}
			if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeBytesSize(3, getExtractorBytes());
			}
			// Each float is a fixed 4 bytes, and its tag (field 4, wire type 5) fits in 1 byte
			// because the list is written unpacked.
			size += 4 * getFvElementList().size();
			size += 1 * getFvElementList().size();
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Delegates to the superclass, so Java serialization stores the message in its protobuf
		 * byte form.
		 */
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * The parseFrom overloads all delegate to PARSER and throw InvalidProtocolBufferException
		 * when a required string is missing.
		 */
		public static Cluster parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Cluster parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Cluster parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Cluster parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Cluster parseFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Cluster parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first, so several messages can be read one after another
		 * from a single stream.
		 */
		public static Cluster parseDelimitedFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static Cluster parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static Cluster parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Cluster parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies the prototype's fields into a fresh builder through mergeFrom; the float list
		 * stays shared until the builder first writes to it.
		 */
		public static Builder newBuilder(Cluster prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Used by the runtime for nested builders, so edits in the child builder reach the parent
		 * through onChanged.
		 */
		protected Builder newBuilderForType(BuilderParent parent) {
			return new Builder(parent);
		}

		/**
		 * Mutable counterpart of Cluster. Here bit 0x8 of bitField0_ means the builder owns a
		 * private ArrayList for fvElement_ and may change it in place. When the bit is clear, the
		 * list may be shared with a message and must be copied before any write.
		 */
		public static final class Builder extends GeneratedMessage.Builder implements ClusterOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return ClusterDatasetBuffers.internal_static_hwr_Cluster_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return ClusterDatasetBuffers.internal_static_hwr_Cluster_fieldAccessorTable.ensureFieldAccessorsInitialized(Cluster.class,
						Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (Cluster.alwaysUseFieldBuilders) {}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Resets every field to its default and drops all four bits, so the next list write
			 * allocates a fresh list.
			 */
			public Builder clear() {
				super.clear();
				this.ch_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.code_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000002);
				this.extractor_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000004);
				this.fvElement_ = java.util.Collections.emptyList();
				this.bitField0_ = (this.bitField0_ & ~0x00000008);
				return this;
			}

			/**
			 * Goes through buildPartial, which freezes this builder's list, so both the clone and
			 * this builder copy the list before their next write to it.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ClusterDatasetBuffers.internal_static_hwr_Cluster_descriptor;
			}

			public Cluster getDefaultInstanceForType() {
				return Cluster.getDefaultInstance();
			}

			/**
			 * Throws UninitializedMessageException when ch, code or extractor was never set;
			 * buildPartial does not make this check.
			 */
			public Cluster build() {
				Cluster result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Only the three presence bits reach the message; bit 0x8 stays behind. An owned list
			 * is wrapped unmodifiable and the ownership bit is cleared, so the message and the
			 * builder share it and a later builder write copies the list first instead of changing
			 * the built message.
			 */
			public Cluster buildPartial() {
				Cluster result = new Cluster(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x00000001) == 0x00000001) {
					to_bitField0_ |= 0x00000001;
				}
				result.ch_ = this.ch_;
				if ((from_bitField0_ & 0x00000002) == 0x00000002) {
					to_bitField0_ |= 0x00000002;
				}
				result.code_ = this.code_;
				if ((from_bitField0_ & 0x00000004) == 0x00000004) {
					to_bitField0_ |= 0x00000004;
				}
				result.extractor_ = this.extractor_;
				if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
					this.fvElement_ = java.util.Collections.unmodifiableList(this.fvElement_);
					this.bitField0_ = (this.bitField0_ & ~0x00000008);
				}
				result.fvElement_ = this.fvElement_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Falls back to the superclass's reflective merge for any message that is not a
			 * Cluster.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof Cluster) return mergeFrom((Cluster) other);
				else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * Set strings overwrite this builder's values, while floats are appended rather than
			 * replaced. Merging the default instance returns at once.
			 */
			public Builder mergeFrom(Cluster other) {
				if (other == Cluster.getDefaultInstance()) return this;
				if (other.hasCh()) {
					this.bitField0_ |= 0x00000001;
					this.ch_ = other.ch_;
					onChanged();
				}
				if (other.hasCode()) {
					this.bitField0_ |= 0x00000002;
					this.code_ = other.code_;
					onChanged();
				}
				if (other.hasExtractor()) {
					this.bitField0_ |= 0x00000004;
					this.extractor_ = other.extractor_;
					onChanged();
				}
				if (!other.fvElement_.isEmpty()) {
					// When this builder's list is empty, it adopts the other message's
					// unmodifiable list and clears the ownership bit instead of copying. For
					// example, merging [1.0] and then [2.0] first adopts [1.0], then copies it
					// into a new ArrayList and appends, giving [1.0, 2.0].
					if (this.fvElement_.isEmpty()) {
						this.fvElement_ = other.fvElement_;
						this.bitField0_ = (this.bitField0_ & ~0x00000008);
					} else {
						ensureFvElementIsMutable();
						this.fvElement_.addAll(other.fvElement_);
					}
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Applies the same required-field rule as Cluster.isInitialized but without a memo,
			 * since the builder can still change.
			 */
			public final boolean isInitialized() {
				if (!hasCh()) {
					return false;
				}
				if (!hasCode()) {
					return false;
				}
				if (!hasExtractor()) {
					return false;
				}
				return true;
			}

			/**
			 * Anything parsed before a failure is still merged in the finally block, taken from
			 * the exception's unfinished message, before the exception is rethrown; the caller
			 * gets both the error and the partial data.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
				try {
					Cluster parsedMessage = null;
					try {
						parsedMessage = (Cluster.PARSER.parsePartialFrom(input, extensionRegistry));
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (Cluster) e.getUnfinishedMessage();
						throw e;
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				} catch (Throwable e) {
					throw sneakyThrow(e);
				}
			}

			private int bitField0_;
			private Object ch_ = "";

			public boolean hasCh() {
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * Unlike Cluster.getCh, this caches the decoded String without checking that the bytes
			 * are valid UTF-8, so after this call getChBytes re-encodes from the String.
			 */
			public String getCh() {
				Object ref = this.ch_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.ch_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getChBytes() {
				Object ref = this.ch_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.ch_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			/**
			 * Rejects null and marks ch present. The String is stored as it is and encoded to
			 * bytes only when it is read as bytes or serialized.
			 */
			public Builder setCh(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.ch_ = value;

				onChanged();
				return this;
			}

			/**
			 * Clears the presence bit and restores the default instance's value, so build fails on
			 * this field again until it is set.
			 */
			public Builder clearCh() {
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.ch_ = getDefaultInstance().getCh();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes without UTF-8 validation; getCh decodes them later.
			 */
			public Builder setChBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.ch_ = value;
				onChanged();
				return this;
			}

			/**
			 * The getters, setters and clearers for code and extractor follow the same rules as
			 * those for ch, using bits 0x2 and 0x4.
			 */
			private Object code_ = "";

			public boolean hasCode() {
				return ((this.bitField0_ & 0x00000002) == 0x00000002);
			}

			public String getCode() {
				Object ref = this.code_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.code_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getCodeBytes() {
				Object ref = this.code_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.code_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setCode(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000002;
				this.code_ = value;

				onChanged();
				return this;
			}

			public Builder clearCode() {
				this.bitField0_ = (this.bitField0_ & ~0x00000002);
				this.code_ = getDefaultInstance().getCode();
				onChanged();
				return this;
			}

			public Builder setCodeBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000002;
				this.code_ = value;
				onChanged();
				return this;
			}

			private Object extractor_ = "";

			public boolean hasExtractor() {
				return ((this.bitField0_ & 0x00000004) == 0x00000004);
			}

			public String getExtractor() {
				Object ref = this.extractor_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.extractor_ = s;
					return s;
				} else {
					return (String) ref;
				}
			}

			public ByteString getExtractorBytes() {
				Object ref = this.extractor_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.extractor_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			public Builder setExtractor(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000004;
				this.extractor_ = value;

				onChanged();
				return this;
			}

			public Builder clearExtractor() {
				this.bitField0_ = (this.bitField0_ & ~0x00000004);
				this.extractor_ = getDefaultInstance().getExtractor();
				onChanged();
				return this;
			}

			public Builder setExtractorBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000004;
				this.extractor_ = value;
				onChanged();
				return this;
			}

			private java.util.List<Float> fvElement_ = java.util.Collections.emptyList();

			/**
			 * Copy-on-write guard. On the builder's first write it copies the current list, which
			 * may be the shared empty list or a message's unmodifiable list, into a new ArrayList,
			 * then sets 0x8 so later writes go straight to that list.
			 */
			private void ensureFvElementIsMutable() {
				if (!((this.bitField0_ & 0x00000008) == 0x00000008)) {
					this.fvElement_ = new java.util.ArrayList<Float>(this.fvElement_);
					this.bitField0_ |= 0x00000008;
				}
			}

			/**
			 * Returns a read-only view of the builder's own list, so later adds made through this
			 * builder show up through it.
			 */
			public java.util.List<Float> getFvElementList() {
				return java.util.Collections.unmodifiableList(this.fvElement_);
			}

			public int getFvElementCount() {
				return this.fvElement_.size();
			}

			public float getFvElement(int index) {
				return this.fvElement_.get(index);
			}

			/**
			 * The index must already exist; otherwise set on the ArrayList throws
			 * IndexOutOfBoundsException.
			 */
			public Builder setFvElement(int index, float value) {
				ensureFvElementIsMutable();
				this.fvElement_.set(index, value);
				onChanged();
				return this;
			}

			public Builder addFvElement(float value) {
				ensureFvElementIsMutable();
				this.fvElement_.add(value);
				onChanged();
				return this;
			}

			/**
			 * Makes the list mutable, then appends every value through the inherited addAll
			 * helper.
			 */
			public Builder addAllFvElement(Iterable<? extends Float> values) {
				ensureFvElementIsMutable();
				super.addAll(values, this.fvElement_);
				onChanged();
				return this;
			}

			/**
			 * Drops the list reference instead of clearing the list in place, because the old list
			 * may be shared with a built message.
			 */
			public Builder clearFvElement() {
				this.fvElement_ = java.util.Collections.emptyList();
				this.bitField0_ = (this.bitField0_ & ~0x00000008);
				onChanged();
				return this;
			}
		}

		static {
			// Runs after defaultInstance is constructed above, giving the default instance its
			// empty strings and empty list.
			defaultInstance.initFields();
		}
	}

	/**
	 * Read-only view of the cluster list, implemented by ClusterDataset and by its Builder.
	 */
	public interface ClusterDatasetOrBuilder extends
			MessageOrBuilder {

		java.util.List<Cluster> getClusterList();

		Cluster getCluster(int index);

		int getClusterCount();

		java.util.List<? extends ClusterOrBuilder> getClusterOrBuilderList();

		ClusterOrBuilder getClusterOrBuilder(int index);
	}

	/**
	 * Immutable container for a repeated list of Cluster messages under field 1. It counts as
	 * complete only when every contained cluster is complete.
	 */
	public static final class ClusterDataset extends GeneratedMessage implements
			ClusterDatasetOrBuilder {
		private ClusterDataset(GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private ClusterDataset(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final ClusterDataset defaultInstance = new ClusterDataset(true);

		public static ClusterDataset getDefaultInstance() {
			return defaultInstance;
		}

		public ClusterDataset getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Each tag 10 (field 1, wire type 2) carries one length-prefixed Cluster, which is parsed
		 * by Cluster.PARSER and appended in wire order. The list is created only on the first such
		 * tag, so an input with no clusters keeps the empty list.
		 */
		private ClusterDataset(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
			try {
				initFields();
				int mutable_bitField0_ = 0;
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
				try {
					boolean done = false;
					while (!done) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							done = true;
							break;
						default: {
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
						}
						case 10: {
							if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
								this.cluster_ = new java.util.ArrayList<Cluster>();
								mutable_bitField0_ |= 0x00000001;
							}
							// The nested parse checks no required fields; isInitialized on this
							// dataset covers them later.
							this.cluster_.add(input.readMessage(Cluster.PARSER, extensionRegistry));
							break;
						}
						}
					}
				} catch (InvalidProtocolBufferException e) {
					throw e.setUnfinishedMessage(this);
				} catch (IOException e) {
					throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
				} finally {
					// Freezes the list whether parsing finished or failed, so the unfinished
					// message attached to an exception is immutable as well.
					if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
						this.cluster_ = java.util.Collections.unmodifiableList(this.cluster_);
					}
					this.unknownFields = unknownFields.build();
					makeExtensionsImmutable();
				}
			} catch (Throwable e) {
				throw sneakyThrow(e);
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_descriptor;
		}

		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_fieldAccessorTable.ensureFieldAccessorsInitialized(ClusterDataset.class,
					Builder.class);
		}

		public static Parser<ClusterDataset> PARSER = new AbstractParser<ClusterDataset>() {
			public ClusterDataset parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
				return new ClusterDataset(input, extensionRegistry);
			}
		};

		public Parser<ClusterDataset> getParserForType() {
			return PARSER;
		}

		public static final int CLUSTER_FIELD_NUMBER = 1;
		private java.util.List<Cluster> cluster_;

		/**
		 * Returns the stored list, which is unmodifiable, so callers cannot change the message
		 * through it.
		 */
		public java.util.List<Cluster> getClusterList() {
			return this.cluster_;
		}

		/**
		 * Returns the same list as getClusterList, since each Cluster already implements
		 * ClusterOrBuilder.
		 */
		public java.util.List<? extends ClusterOrBuilder> getClusterOrBuilderList() {
			return this.cluster_;
		}

		public int getClusterCount() {
			return this.cluster_.size();
		}

		public Cluster getCluster(int index) {
			return this.cluster_.get(index);
		}

		public ClusterOrBuilder getClusterOrBuilder(int index) {
			return this.cluster_.get(index);
		}

		private void initFields() {
			this.cluster_ = java.util.Collections.emptyList();
		}

		private byte memoizedIsInitialized = -1;

		/**
		 * Walks every cluster and memoizes the result. An empty dataset is complete, while one
		 * cluster missing its code makes the whole dataset incomplete.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;
			for (int i = 0; i < getClusterCount(); i++) {
				if (!getCluster(i).isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				}
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * getSerializedSize fills each cluster's size memo, which writeMessage then uses for that
		 * cluster's length prefix.
		 */
		public void writeTo(CodedOutputStream output) throws java.io.IOException {
			getSerializedSize();
			for (int i = 0; i < this.cluster_.size(); i++) {
				output.writeMessage(1, this.cluster_.get(i));
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Each cluster costs its own size plus a 1-byte tag and a varint length. For example, a
		 * 24-byte cluster adds 1 + 1 + 24 = 26 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) return size;
			size = 0;
			for (int i = 0; i < this.cluster_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(1, this.cluster_.get(i));
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		public static ClusterDataset parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClusterDataset parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClusterDataset parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static ClusterDataset parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static ClusterDataset parseFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static ClusterDataset parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static ClusterDataset parseDelimitedFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static ClusterDataset parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static ClusterDataset parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static ClusterDataset parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(ClusterDataset prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(BuilderParent parent) {
			return new Builder(parent);
		}

		/**
		 * Keeps the clusters in one of two modes. In plain-list mode they live in cluster_; once
		 * getClusterFieldBuilder has run, they live in a RepeatedFieldBuilder in clusterBuilder_
		 * and cluster_ is null. Every accessor checks clusterBuilder_ first, and any new code must
		 * do the same.
		 */
		public static final class Builder extends GeneratedMessage.Builder implements ClusterDatasetOrBuilder {
			public static final Descriptors.Descriptor getDescriptor() {
				return ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_descriptor;
			}

			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_fieldAccessorTable.ensureFieldAccessorsInitialized(ClusterDataset.class,
						Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * Creates the field builder at once only when the runtime flag alwaysUseFieldBuilders
			 * is set; otherwise the builder starts in plain-list mode.
			 */
			private void maybeForceBuilderInitialization() {
				if (ClusterDataset.alwaysUseFieldBuilders) getClusterFieldBuilder();
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * In field-builder mode the field builder is cleared but kept, so the builder does not
			 * switch back to plain-list mode.
			 */
			public Builder clear() {
				super.clear();
				if (this.clusterBuilder_ == null) {
					this.cluster_ = java.util.Collections.emptyList();
					this.bitField0_ = (this.bitField0_ & ~0x00000001);
				} else {
					this.clusterBuilder_.clear();
				}
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_descriptor;
			}

			public ClusterDataset getDefaultInstanceForType() {
				return ClusterDataset.getDefaultInstance();
			}

			public ClusterDataset build() {
				ClusterDataset result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * In plain-list mode the frozen list is shared with the result and the ownership bit
			 * is cleared. In field-builder mode the RepeatedFieldBuilder supplies its list of
			 * built clusters. No required-field check happens here.
			 */
			public ClusterDataset buildPartial() {
				ClusterDataset result = new ClusterDataset(this);
				if (this.clusterBuilder_ == null) {
					if ((this.bitField0_ & 0x00000001) == 0x00000001) {
						this.cluster_ = java.util.Collections.unmodifiableList(this.cluster_);
						this.bitField0_ = (this.bitField0_ & ~0x00000001);
					}
					result.cluster_ = this.cluster_;
				} else {
					result.cluster_ = this.clusterBuilder_.build();
				}
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof ClusterDataset) return mergeFrom((ClusterDataset) other);
				else {
					super.mergeFrom(other);
					return this;
				}
			}

			/**
			 * In plain-list mode the other message's list is adopted when this list is empty, and
			 * otherwise copied and appended to. In field-builder mode with no entries, the field
			 * builder is disposed so the other list can be adopted without a copy, and it is
			 * recreated only when alwaysUseFieldBuilders is set. A non-empty field builder gets
			 * the other clusters appended.
			 */
			public Builder mergeFrom(ClusterDataset other) {
				if (other == ClusterDataset.getDefaultInstance()) return this;
				if (this.clusterBuilder_ == null) {
					if (!other.cluster_.isEmpty()) {
						if (this.cluster_.isEmpty()) {
							this.cluster_ = other.cluster_;
							this.bitField0_ = (this.bitField0_ & ~0x00000001);
						} else {
							ensureClusterIsMutable();
							this.cluster_.addAll(other.cluster_);
						}
						onChanged();
					}
				} else if (!other.cluster_.isEmpty()) {
					if (this.clusterBuilder_.isEmpty()) {
						this.clusterBuilder_.dispose();
						this.clusterBuilder_ = null;
						this.cluster_ = other.cluster_;
						this.bitField0_ = (this.bitField0_ & ~0x00000001);
						this.clusterBuilder_ = (ClusterDataset.alwaysUseFieldBuilders) ? getClusterFieldBuilder() : null;
					} else {
						this.clusterBuilder_.addAllMessages(other.cluster_);
					}
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Checks each cluster as currently stored, in either mode, without keeping a memo.
			 */
			public final boolean isInitialized() {
				for (int i = 0; i < getClusterCount(); i++) {
					if (!getCluster(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}

			/**
			 * Merges any partially parsed data before rethrowing, in the same way as
			 * Cluster.Builder.mergeFrom.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
				try {
					ClusterDataset parsedMessage = null;
					try {
						parsedMessage = (ClusterDataset.PARSER.parsePartialFrom(input, extensionRegistry));
					} catch (InvalidProtocolBufferException e) {
						parsedMessage = (ClusterDataset) e.getUnfinishedMessage();
						throw e;
					} finally {
						if (parsedMessage != null) {
							mergeFrom(parsedMessage);
						}
					}
					return this;
				} catch (Throwable e) {
					throw sneakyThrow(e);
				}
			}

			/**
			 * Bit 0x1 means cluster_ is this builder's own ArrayList. It says nothing about
			 * presence, since a repeated field has none.
			 */
			private int bitField0_;
			private java.util.List<Cluster> cluster_ = java.util.Collections.emptyList();

			/**
			 * Same copy-on-write guard as Cluster.Builder.ensureFvElementIsMutable, used only in
			 * plain-list mode.
			 */
			private void ensureClusterIsMutable() {
				if (!((this.bitField0_ & 0x00000001) == 0x00000001)) {
					this.cluster_ = new java.util.ArrayList<Cluster>(this.cluster_);
					this.bitField0_ |= 0x00000001;
				}
			}

			/**
			 * Null in plain-list mode. Once created, it owns the cluster data; only mergeFrom ever
			 * disposes of it.
			 */
			private RepeatedFieldBuilder<Cluster, Cluster.Builder, ClusterOrBuilder> clusterBuilder_;

			public java.util.List<Cluster> getClusterList() {
				if (this.clusterBuilder_ == null) {
					return java.util.Collections.unmodifiableList(this.cluster_);
				} else {
					return this.clusterBuilder_.getMessageList();
				}
			}

			public int getClusterCount() {
				if (this.clusterBuilder_ == null) {
					return this.cluster_.size();
				} else {
					return this.clusterBuilder_.getCount();
				}
			}

			public Cluster getCluster(int index) {
				if (this.clusterBuilder_ == null) {
					return this.cluster_.get(index);
				} else {
					return this.clusterBuilder_.getMessage(index);
				}
			}

			public Builder setCluster(int index, Cluster value) {
				if (this.clusterBuilder_ == null) {
					// This method rejects null itself only in plain-list mode; in field-builder
					// mode the value goes straight to the RepeatedFieldBuilder.
					if (value == null) {
						throw new NullPointerException();
					}
					ensureClusterIsMutable();
					this.cluster_.set(index, value);
					onChanged();
				} else {
					this.clusterBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * builderForValue.build() throws if that builder lacks a required string, so an
			 * incomplete cluster cannot be stored through this overload.
			 */
			public Builder setCluster(int index, Cluster.Builder builderForValue) {
				if (this.clusterBuilder_ == null) {
					ensureClusterIsMutable();
					this.cluster_.set(index, builderForValue.build());
					onChanged();
				} else {
					this.clusterBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addCluster(Cluster value) {
				if (this.clusterBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureClusterIsMutable();
					this.cluster_.add(value);
					onChanged();
				} else {
					this.clusterBuilder_.addMessage(value);
				}
				return this;
			}

			public Builder addCluster(int index, Cluster value) {
				if (this.clusterBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureClusterIsMutable();
					this.cluster_.add(index, value);
					onChanged();
				} else {
					this.clusterBuilder_.addMessage(index, value);
				}
				return this;
			}

			public Builder addCluster(Cluster.Builder builderForValue) {
				if (this.clusterBuilder_ == null) {
					ensureClusterIsMutable();
					this.cluster_.add(builderForValue.build());
					onChanged();
				} else {
					this.clusterBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addCluster(int index, Cluster.Builder builderForValue) {
				if (this.clusterBuilder_ == null) {
					ensureClusterIsMutable();
					this.cluster_.add(index, builderForValue.build());
					onChanged();
				} else {
					this.clusterBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			public Builder addAllCluster(Iterable<? extends Cluster> values) {
				if (this.clusterBuilder_ == null) {
					ensureClusterIsMutable();
					super.addAll(values, this.cluster_);
					onChanged();
				} else {
					this.clusterBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * Replaces the list instead of clearing it in place, since the old list may be shared
			 * with a built dataset.
			 */
			public Builder clearCluster() {
				if (this.clusterBuilder_ == null) {
					this.cluster_ = java.util.Collections.emptyList();
					this.bitField0_ = (this.bitField0_ & ~0x00000001);
					onChanged();
				} else {
					this.clusterBuilder_.clear();
				}
				return this;
			}

			public Builder removeCluster(int index) {
				if (this.clusterBuilder_ == null) {
					ensureClusterIsMutable();
					this.cluster_.remove(index);
					onChanged();
				} else {
					this.clusterBuilder_.remove(index);
				}
				return this;
			}

			/**
			 * Switches to field-builder mode for good. The returned Cluster.Builder edits the
			 * stored cluster in place, and its edits show in getCluster and in later builds.
			 */
			public Cluster.Builder getClusterBuilder(int index) {
				return getClusterFieldBuilder().getBuilder(index);
			}

			public ClusterOrBuilder getClusterOrBuilder(int index) {
				if (this.clusterBuilder_ == null) {
					return this.cluster_.get(index);
				} else {
					return this.clusterBuilder_.getMessageOrBuilder(index);
				}
			}

			public java.util.List<? extends ClusterOrBuilder> getClusterOrBuilderList() {
				if (this.clusterBuilder_ != null) {
					return this.clusterBuilder_.getMessageOrBuilderList();
				} else {
					return java.util.Collections.unmodifiableList(this.cluster_);
				}
			}

			/**
			 * Appends an empty cluster and returns its builder; that cluster stays incomplete
			 * until its three strings are set.
			 */
			public Cluster.Builder addClusterBuilder() {
				return getClusterFieldBuilder().addBuilder(Cluster.getDefaultInstance());
			}

			public Cluster.Builder addClusterBuilder(int index) {
				return getClusterFieldBuilder().addBuilder(index, Cluster.getDefaultInstance());
			}

			public java.util.List<Cluster.Builder> getClusterBuilderList() {
				return getClusterFieldBuilder().getBuilderList();
			}

			/**
			 * Passes the current list and whether this builder owns it, so the
			 * RepeatedFieldBuilder knows whether it must copy before writing. Setting cluster_ to
			 * null afterwards leaves the field builder as the only holder of the data.
			 */
			private RepeatedFieldBuilder<Cluster, Cluster.Builder, ClusterOrBuilder> getClusterFieldBuilder() {
				if (this.clusterBuilder_ == null) {
					this.clusterBuilder_ = new RepeatedFieldBuilder<Cluster, Cluster.Builder, ClusterOrBuilder>(this.cluster_,
							(this.bitField0_ & 0x00000001) == 0x00000001, getParentForChildren(), isClean());

					this.cluster_ = null;
				}
				return this.clusterBuilder_;
			}
		}

		static {
			// Runs after defaultInstance is constructed, giving it the empty cluster list.
			defaultInstance.initFields();
		}
	}

	/**
	 * Set by the assigner in the static block below and read by each getDescriptor and
	 * internalGetFieldAccessorTable.
	 */
	private static Descriptors.Descriptor internal_static_hwr_Cluster_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_hwr_Cluster_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_hwr_ClusterDataset_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_hwr_ClusterDataset_fieldAccessorTable;
	private static Descriptors.FileDescriptor descriptor;

	static {
		// Serialized form of ClusterDataset.proto
		String[] descriptorData = { "\n\024ClusterDataset.proto\022\003hwr\"J\n\007Cluster\022\n\n"
				+ "\002ch\030\001 \002(\t\022\f\n\004code\030\002 \002(\t\022\021\n\textractor\030\003 \002("
				+ "\t\022\022\n\nfv_element\030\004 \003(\002\"/\n\016ClusterDataset\022" + "\035\n\007cluster\030\001 \003(\0132\014.hwr.ClusterB+\n\022com.nok"
				+ "ia.tech.hwrB\025ClusterDatasetBuffers" };

		// Called by the runtime once the file descriptor is built. Message types are fetched by
		// index in declaration order: 0 for Cluster and 1 for ClusterDataset. Each accessor table
		// takes names in field order, which the runtime maps by reflection to methods such as
		// getCh and setCh, so renaming or reordering them breaks reflective access.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				ClusterDatasetBuffers.descriptor = root;
				ClusterDatasetBuffers.internal_static_hwr_Cluster_descriptor = getDescriptor().getMessageTypes().get(0);
				ClusterDatasetBuffers.internal_static_hwr_Cluster_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ClusterDatasetBuffers.internal_static_hwr_Cluster_descriptor,
						new String[] { "Ch", "Code", "Extractor", "FvElement" });

				ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_descriptor = getDescriptor().getMessageTypes().get(1);
				ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ClusterDatasetBuffers.internal_static_hwr_ClusterDataset_descriptor,
						new String[] { "Cluster" });

				// Returning null tells the runtime that no extension registry is needed.
				return null;
			}
		};
		// Parses the serialized descriptor with no dependency files, then hands the result to the
		// assigner above.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
	}

	/**
	 * Returns the descriptor stored by the assigner, which the static block runs on first use of
	 * this class.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
