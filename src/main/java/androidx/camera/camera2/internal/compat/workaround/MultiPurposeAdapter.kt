/*
 * Routes calls for several unrelated interfaces through one class, where the constructor value
 * kind picks the branch inside each method. A kind that matches no case in the method being called
 * takes that method's else branch, so any instance can answer any of the interfaces. Most methods
 * forward their argument to a static helper. parseKey does the real work, turning a serialized key
 * record into a key object after checking its type URL, proto version and sizes. No state is kept
 * beyond kind.
 */
package androidx.camera.camera2.internal.compat.workaround

import aead.AesEaxParams
import aead.AesEaxVariantMapper
import aead.AesGcmParams
import aead.AesGcmSivParams
import aead.AesGcmSivVariantMapper
import aead.AesGcmVariantMapper
import aead.ChaChaKeys
import aead.ChaChaVariantMapper
import aead.XChaChaKeys
import aead.XChaChaVariantMapper
import androidx.arch.core.util.Function
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.work.impl.model.WorkSpec
import builders.ConsumeContext
import bytes.ByteArrays
import app.api.ResultCallback2
import co.renletia.c2live.features.more.topgifters.ParentHolder
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import keys.CryptoKey
import protos.AesEaxKeyProto
import protos.AesGcmKeyProto
import protos.AesGcmSivKeyProto
import protos.ChaCha20Poly1305KeyProto
import protos.XChaCha20Poly1305KeyProto
import serialization.ActivitySupportPrivacyCodeBinding
import serialization.SerializedKeyParser
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

/** Shared implementation of several single-method interfaces; [kind] selects the behaviour. */
class MultiPurposeAdapter(val kind: Int) : Function<Any?, Any?>, DoubleFunction, ShouldPauseCallback, TextInclusionStrategy, VisualTransformation, Interpolator, SerializedKeyParser, ResultCallback2 {

  /**
   * Kinds 0 and 1 and every unmatched kind cast the argument to List, and kind 2 casts it to
   * DynamicRange, so a wrong argument type fails with ClassCastException before any helper runs. A
   * kind of 5, for example, reaches WorkSpec.a.
   */
  public override fun apply(t: Any?): Any? = when (kind) {
    0 -> RequestMonitor.b((t as List<*>))
    1 -> ImageCapture.a((t as List<*>))
    // A new processor is constructed on every call with kind 2.
    2 -> DefaultSurfaceProcessor((t as DynamicRange))
    else -> WorkSpec.a((t as List<*>))
  }

  /**
   * Kinds 3 to 8 each map to a different ColorSpaces helper, and every other kind, including 0,
   * uses Rgb.e.
   */
  public override fun invoke(p1: Double): Double = when (kind) {
    3 -> ColorSpaces.b(p1)
    4 -> ColorSpaces.e(p1)
    5 -> ColorSpaces.c(p1)
    6 -> ColorSpaces.f(p1)
    7 -> ColorSpaces.d(p1)
    8 -> ColorSpaces.a(p1)
    else -> Rgb.e(p1)
  }

  /**
   * Does not depend on kind, so every instance returns the same result as the static call it
   * forwards to.
   */
  public override fun shouldPause(): Boolean = LayoutNodeSubcompositionsState.a()

  /**
   * Kinds 11 and 12 pick their own helper, and all others, such as 13, use Companion.b with both
   * rectangles in the same order.
   */
  public override fun isIncluded(layoutBoundsInRoot: Rect, position: Rect): Boolean = when (kind) {
    11 -> TextInclusionStrategy.Companion.c(layoutBoundsInRoot, position)
    12 -> TextInclusionStrategy.Companion.a(layoutBoundsInRoot, position)
    else -> TextInclusionStrategy.Companion.b(layoutBoundsInRoot, position)
  }

  /**
   * Same for every kind, and the TransformedText comes entirely from the companion helper.
   */
  public override fun filter(text: AnnotatedString): TransformedText = VisualTransformation.Companion.a(text)

  /**
   * Kinds 15 to 20 select six distinct Transition helpers, and any other kind, for example 21 or
   * 0, falls back to Transition.b.
   */
  public override fun getInterpolation(v: Float): Float = when (kind) {
    15 -> Transition.a(v)
    16 -> Transition.h(v)
    17 -> Transition.f(v)
    18 -> Transition.e(v)
    19 -> Transition.c(v)
    20 -> Transition.g(v)
    else -> Transition.b(v)
  }

  /**
   * Each branch checks the record's type URL, parses its proto bytes, requires version 0 and
   * builds a key carrying the record's output prefix variant and id requirement. A type URL
   * mismatch throws IllegalArgumentException, which is unchecked and not a
   * GeneralSecurityException, so a caller catching only the declared type will not catch it.
   */
  @Throws(GeneralSecurityException::class)
  public override fun parseKey(key: ActivitySupportPrivacyCodeBinding): CryptoKey {
    when (kind) {
      24 -> {
        // The comparison is exact and case-sensitive.
        if (!(key.typeUrl as String).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
          throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
        }
        try {
          // Malformed bytes raise InvalidProtocolBufferException, which the catch below
          // translates.
          val proto = AesEaxKeyProto.parseFrom(key.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
          // Any nonzero version is refused before sizes are examined, so a version 1 record
          // holding a valid 16-byte key still fails.
          if (proto.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          // The key size is the length of the stored key bytes. Only 16, 24 or 32 pass, so a
          // 20-byte key throws InvalidAlgorithmParameterException, a GeneralSecurityException
          // subtype that the catch below does not intercept.
          val keySize = proto.getKeyValue().size()
          if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and " + "32-byte AES keys are supported", keySize))
          }
          // EAX takes its IV size from the proto params and accepts only 12 or 16, so a value of 8
          // is rejected.
          val ivSize = proto.getParams().getIvSize()
          if (ivSize != 12 && ivSize != 16) {
            throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have " + "12 or 16 bytes", ivSize))
          }
          // The variant comes from the record's output prefix type, not from the proto body.
          val variant = AesEaxVariantMapper.toVariant(key.outputPrefixType as OutputPrefixType)
          // The third argument is fixed at 16 whatever the proto holds, so only the key size and
          // IV size come from the parsed key.
          val parameters = AesEaxParams(
              keySize,
              ivSize,
              16,
              variant)
          // The builder's key bytes and id requirement are cleared before the parameters are set,
          // and both are then refilled from this record.
          val builder = ConsumeContext(13, false)
          builder.keyBytes = null
          builder.idRequirement = null
          builder.parameters = parameters
          // toByteArray copies the ByteString contents, and that copy is what gets wrapped into
          // the key.
          val keyBytes = proto.getKeyValue().toByteArray()
          builder.keyBytes = ParentHolder(ByteArrays.wrap(keyBytes), 20)
          // The nullable cast lets a record without an id requirement through as null.
          builder.idRequirement = key.idRequirement as Int?
          return builder.buildAesEaxKey()
        } catch (e: InvalidProtocolBufferException) {
          // Only parse failures are translated here. The version and size exceptions thrown inside
          // the try pass through unchanged, because they are not InvalidProtocolBufferException.
          throw GeneralSecurityException("Parsing AesEaxcKey failed")
        }
      }

      25 -> {
        if (!(key.typeUrl as String).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
          throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
        }
        try {
          val proto = AesGcmKeyProto.parseFrom(key.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
          if (proto.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          val keySize = proto.getKeyValue().size()
          if (keySize != 16 && keySize != 24 && keySize != 32) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and " + "32-byte AES keys are supported", keySize))
          }
          val variant = AesGcmVariantMapper.toVariant(key.outputPrefixType as OutputPrefixType)
          // Unlike EAX, GCM reads no IV size from the proto, and both 12 and 16 are fixed here.
          // Two keys of the same size and prefix type therefore get identical parameters.
          val parameters = AesGcmParams(
              keySize,
              12,
              16,
              variant)
          val builder = ConsumeContext(14, false)
          builder.keyBytes = null
          builder.idRequirement = null
          builder.parameters = parameters
          val keyBytes = proto.getKeyValue().toByteArray()
          builder.keyBytes = ParentHolder(ByteArrays.wrap(keyBytes), 20)
          builder.idRequirement = key.idRequirement as Int?
          return builder.buildAesGcmKey()
        } catch (e: InvalidProtocolBufferException) {
          throw GeneralSecurityException("Parsing AesGcmKey failed")
        }
      }

      26 -> {
        if (!(key.typeUrl as String).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
          throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
        }
        try {
          val proto = AesGcmSivKeyProto.parseFrom(key.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
          if (proto.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          val keySize = proto.getKeyValue().size()
          // GCM-SIV accepts only 16 or 32 bytes, so a 24-byte key that the EAX and GCM branches
          // accept is rejected here.
          if (keySize != 16 && keySize != 32) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and" + " 32-byte AES keys are " + "supported", keySize))
          }
          val variant = AesGcmSivVariantMapper.toVariant(key.outputPrefixType as OutputPrefixType)
          val parameters = AesGcmSivParams(
              keySize,
              variant)
          val builder = ConsumeContext(15, false)
          builder.keyBytes = null
          builder.idRequirement = null
          builder.parameters = parameters
          val keyBytes = proto.getKeyValue().toByteArray()
          builder.keyBytes = ParentHolder(ByteArrays.wrap(keyBytes), 20)
          builder.idRequirement = key.idRequirement as Int?
          return builder.buildAesGcmSivKey()
        } catch (e: InvalidProtocolBufferException) {
          throw GeneralSecurityException("Parsing AesGcmSivKey failed")
        }
      }

      27 -> {
        if (!(key.typeUrl as String).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
          throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters")
        }
        try {
          val proto = ChaCha20Poly1305KeyProto.parseFrom(key.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
          if (proto.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          // ChaCha20Poly1305 skips the key size check and the builder, passing variant, wrapped
          // key bytes and id requirement straight to ChaChaKeys.create.
          val variant = ChaChaVariantMapper.toVariant(key.outputPrefixType as OutputPrefixType)
          val keyBytes = proto.getKeyValue().toByteArray()
          return ChaChaKeys.create(variant, ParentHolder(ByteArrays.wrap(keyBytes), 20), key.idRequirement as Int?)
        } catch (e: InvalidProtocolBufferException) {
          throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
        }
      }

      else -> {
        // Reached for any kind outside 24 to 27, including kinds that select behaviour in other
        // methods, so such an adapter only accepts XChaCha20Poly1305 records.
        if (!(key.typeUrl as String).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
          throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
        }
        try {
          val proto = XChaCha20Poly1305KeyProto.parseFrom(key.value as ByteString, ExtensionRegistryLite.getEmptyRegistry())
          if (proto.getVersion() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          val variant = XChaChaVariantMapper.toVariant(key.outputPrefixType as OutputPrefixType)
          val keyBytes = proto.getKeyValue().toByteArray()
          return XChaChaKeys.create(variant, ParentHolder(ByteArrays.wrap(keyBytes), 20), key.idRequirement as Int?)
        } catch (e: InvalidProtocolBufferException) {
          throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
        }
      }
    }
  }

  /**
   * The response is discarded for every kind.
   */
  public override fun onResponse(t: String): Unit {
  }
}
