package app.codec;

import app.descriptors.SerialDescriptorElement;

import app.serial.support.DeserializationStrategy;

public interface Decoder {
    BaseStandaloneFragment beginStructure(SerialDescriptorElement serialDescriptor);

    Object decodeSerializableValue(DeserializationStrategy deserializationStrategy);

    int decodeEnum(SerialDescriptorElement serialDescriptor);

    double decodeDouble();

    long decodeLong();

    int decodeInt();

    short decodeShort();

    byte decodeByte();

    boolean decodeNotNullMark();

    Void decodeNull();

    char decodeChar();

    float decodeFloat();

    boolean decodeBoolean();

    Decoder decodeInline(SerialDescriptorElement serialDescriptor);

    String decodeString();
}
