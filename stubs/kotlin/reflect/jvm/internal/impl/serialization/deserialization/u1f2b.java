/* Stands in for the kotlin-reflect internal type KotlinClassLookup imports under this hidden name. */
package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

public interface u1f2b {
}
