/*
 * Holds a raw type, its arguments and an owner, all fixed at construction; equality compares these
 * three parts against any ParameterizedType, so it can match types built elsewhere.
 */
package com.cyrabex.hexiaoyu.common.jsonadapter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * 运行时构造的泛型类型，例如 BaseBean<UserBean>，供 Gson 解析使用
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class raw;
    private final Type[] args;
    private final Type owner;

    public ParameterizedTypeImpl(Class raw, Type[] args, Type owner) {
        this.raw = raw;
        // A null argument array is stored as empty, so the getters and equals never see null args.
        this.args = args != null ? args : new Type[0];
        this.owner = owner;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns a copy, so callers cannot alter the stored arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        return raw.equals(that.getRawType())
                && Arrays.equals(args, that.getActualTypeArguments())
                && (owner == null ? that.getOwnerType() == null : owner.equals(that.getOwnerType()));
    }

    @Override
    public int hashCode() {
        // Built from the same three parts as equals, with 0 for a null owner, so equal instances
        // hash alike.
        return Arrays.hashCode(args) ^ raw.hashCode() ^ (owner == null ? 0 : owner.hashCode());
    }
}
