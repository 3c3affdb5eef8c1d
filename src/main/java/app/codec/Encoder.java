package app.codec;

import app.descriptors.SerialDescriptorElement;

import app.serial.support.SerializationStrategy;

import app.modules.SerializersModule;

public interface Encoder {
    BaseStandaloneActivity beginCollection(SerialDescriptorElement serialDescriptor, int size);

    BaseStandaloneActivity beginStructure(SerialDescriptorElement serialDescriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeDouble(double value);

    void encodeEnum(SerialDescriptorElement serialDescriptor, int index);

    void encodeFloat(float value);

    Encoder encodeInline(SerialDescriptorElement serialDescriptor);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeNotNullMark();

    void encodeNull();

    void encodeSerializableValue(SerializationStrategy serializationStrategy, Object value);

    void encodeShort(short value);

    void encodeString(String value);

    SerializersModule getSerializersModule();
}
