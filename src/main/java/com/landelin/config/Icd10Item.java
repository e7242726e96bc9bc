/*
 * Immutable Wire protocol-buffer message carrying a code, a name and a pinyin string, with only
 * the code marked required. Instances come either straight from the public three-argument
 * constructor or from the nested Builder, whose build() runs the required-field check and then
 * hands its values to the private constructor, which also records the builder through setBuilder.
 * Equality and hashing cover all three fields, and the hash is cached in the hashCode field
 * inherited from Message.
 */
package com.landelin.config;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Icd10Item extends Message {
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PINYIN = "";

    /**
     * Tag 1 is required, so Builder.build() throws through checkRequiredFields when code is unset;
     * the public constructor does no such check.
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String code;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String name;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String pinyin;

    public Icd10Item(String code, String name, String pinyin) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
    }

    private Icd10Item(Builder builder) {
        this(builder.code, builder.name, builder.pinyin);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Icd10Item)) return false;
        Icd10Item o = (Icd10Item) obj;
        // Two items are equal only when code, name and pinyin all match through the inherited
        // two-argument equals helper.
        return equals(code, o.code)
                && equals(name, o.name)
                && equals(pinyin, o.pinyin);
    }

    @Override
    public int hashCode() {
        // A cached value of zero means not yet computed, so a message whose fields really hash to
        // zero is recomputed on each call, with the same result.
        int result = hashCode;
        if (result == 0) {
            result = code != null ? code.hashCode() : 0;
            // Multiplying by 37 before adding the next field makes order matter: code hash 1 with
            // null name and pinyin gives (1*37+0)*37+0 = 1369.
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (pinyin != null ? pinyin.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Icd10Item> {

        public String code;

        public String name;

        public String pinyin;

        public Builder() {
        }

        public Builder(Icd10Item message) {
            super(message);
            // The message goes to super before this null check, and a null message leaves every
            // field unset.
            if (message == null) return;
            this.code = message.code;
            this.name = message.name;
            this.pinyin = message.pinyin;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder pinyin(String pinyin) {
            this.pinyin = pinyin;
            return this;
        }

        @Override
        public Icd10Item build() {
            // The check must run before construction so that a builder without a code never yields
            // an item.
            checkRequiredFields();
            return new Icd10Item(this);
        }
    }
}
