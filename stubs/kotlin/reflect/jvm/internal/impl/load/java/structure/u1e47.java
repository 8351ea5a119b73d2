/* Stands in for the kotlin-reflect internal type KotlinClassLookup imports under this hidden name. */
package kotlin.reflect.jvm.internal.impl.load.java.structure;

public interface u1e47 {
}
