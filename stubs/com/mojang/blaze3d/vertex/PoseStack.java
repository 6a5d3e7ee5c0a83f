// Stand-in for Mojang's library class of this name: only the members this mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

// A real stack of transforms; nothing reads them for drawing.
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    // pushPose
    public void m_85836_() {
        stack.push(new Matrix4f(stack.peek()));
    }

    // popPose
    public void m_85849_() {
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        stack.pop();
    }

    // translate
    public void m_252880_(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    // scale
    public void m_85841_(float x, float y, float z) {
        stack.peek().scale(x, y, z);
    }

    // mulPose
    public void m_252781_(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }

    public Matrix4f pose() {
        return stack.peek();
    }

    public int depth() {
        return stack.size();
    }
}
