/*
 * Builds a ParameterizedType by hand from a raw class, type arguments and an owner, so a generic
 * type such as List<String> can be described at runtime. The three fields are set once in the
 * constructor. equals and hashCode cover all three, so two instances built from equal parts are
 * interchangeable, for example as map keys.
 */
package nova.system.sdk.inter.core.basecomponent.util.reflect.typeimpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * @Description Type生成的实现
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class rawType, Type[] args, Type owner) {
        this.raw = rawType;
        // Null args become an empty array, so toString, equals and hashCode never see a null
        // array.
        this.args = args != null ? args : new Type[0];
        this.owner = owner;
    }

    public Type[] getActualTypeArguments() {
        // Returns the stored array itself, so a caller that changes it also changes this type's
        // equality and hash.
        return args;
    }

    public Type getRawType() {
        return raw;
    }

    public Type getOwnerType() {
        return owner;
    }

    /**
     * The owner is not printed; raw Map with args String and int[][] gives
     * java.util.Map<java.lang.String, int[][]>.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(raw.getName());
        if (args.length == 0) return sb.toString();
        sb.append('<');
        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                sb.append(", ");
            }
            if (args[i] instanceof Class<?>) {
                Class<?> cls = (Class<?>) args[i];
                // Class.getName of an array is a descriptor such as [[I, so the component type is
                // unwrapped while layers are counted, then one [] is appended per layer: int[][]
                // counts 2 and prints int[][].
                if (cls.isArray()) {
                    int arrayLayer = 0;
                    do {
                        arrayLayer += 1;
                        cls = cls.getComponentType();
                    } while (cls.isArray());
                    sb.append(cls.getName());
                    while (arrayLayer > 0) {
                        sb.append("[]");
                        arrayLayer--;
                    }
                } else {
                    sb.append(cls.getName());
                }
            } else {
                // Other Type kinds, such as nested parameterized types, print through their own
                // toString, so nesting is rendered recursively.
                sb.append(args[i].toString());
            }
        }
        sb.append('>');

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParameterizedTypeImpl that = (ParameterizedTypeImpl) o;

        if (!raw.equals(that.raw)) return false;
        if (!Arrays.equals(args, that.args)) return false;
        // The owner may be null, and two null owners compare equal.
        return owner != null ? owner.equals(that.owner) : that.owner == null;
    }

    @Override
    public int hashCode() {
        int result = raw.hashCode();
        result = 31 * result + Arrays.hashCode(args);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        return result;
    }
}
