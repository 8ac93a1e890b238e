/*
 * Converts a DistributedContext to and from a length-checked binary frame. toBytes writes marker
 * 3, version 1, a four-byte total size, a two-byte pair count, then per pair a tag 10 and the name
 * and value each as a two-byte length plus UTF-8 bytes, and ends with byte 2. loadBytes checks
 * marker, version and size against the given range, then uses getString to read pairs into the
 * context without clearing it, stopping at the first bad pair.
 */
package com.qq.distributedContext.impl;

import com.qq.distributedContext.DistributedContext;
import com.qq.distributedContext.DistributedContextCodec;
import com.qq.distributedContext.DistributedContextFactory;
import com.qq.distributedContext.utils.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Set;

/**
 * <pre>
 * 
 * 				 	  DistributedContext
 * 
 * 					+--------------------+
 * 					|                    |
 * 					|    put(K,V)        | +---------+
 * 					+----------->x get(K)| |         |
 * 					|                    | |         |
 * 					|                    | |  KV Map |
 * 					|    loadBytes(byte [])img Binary  |
 * 					+----------->x toBytes(byte [])img |
 * 					|  ^                 | +---------+
 * 					+--|-----------------+
 * 					   |
 * 					   |
 * 					   |
 * 					   |
 * 					+--v-----------------+
 * 					|                    |
 * 	                |DistributedContextCodec
 * 					|                    |
 * 					+--------------------+
 * 					   ^      ^      ^
 * 				       |      |      |
 * 			+----------+ +---+  +---+---+
 * 			|					|      |       |
 * 			|BinaryDistributedContextCodec
 * 			|  |
 * 		+---------------------+  +------------+
 * 		|DefaultDistributedContextCodec
 * 		|  |
 * 		+-------------------+  +-------------+
 * 
 * 							......  ......
 * </pre>
 */
public final class BinaryDistributedContextCodec implements DistributedContextCodec {

    /**
     * Length prefixes count UTF-8 bytes, not chars: one Chinese character takes 3 bytes.
     */
    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public byte[] toBytes(DistributedContext context) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(200);
            DataOutputStream dos = new DataOutputStream(bos);
            // These are the marker and version that loadBytes checks first; any other values make
            // it ignore the input.
            dos.write(3);
            dos.write(1);
            // Placeholder for the total length, patched at offset 2 once the size is known; an
            // empty context gives 1+1+4+2+1 = 9 bytes.
            dos.writeInt(0);
            // writeShort keeps only the low 16 bits of the size, which loadBytes reads back
            // unsigned.
            dos.writeShort(context.size());
            Set<String> names = context.keySet();
            for (String name : names) {
                // A null value is written as the text "null", as the text codec does.
                String value = context.get(name) + "";
                byte[] buf = name.getBytes(charset);
                dos.write(10);
                dos.writeShort(buf.length);
                dos.write(buf);

                buf = value.getBytes(charset);
                dos.writeShort(buf.length);
                dos.write(buf);
            }
            // The end byte is counted in the total size but is not read back by loadBytes.
            dos.write(2);
            dos.flush();
            byte[] buf = bos.toByteArray();
            ByteBuffer bb = ByteBuffer.wrap(buf);
            // Overwrites the zero placeholder with the final size; one 14-byte pair gives 9+14 =
            // 23.
            bb.position(2);
            bb.putInt(bos.size());
            return buf;
        } catch (IOException e) {
        }
        return new byte[1];
    }

    /**
     * Prints the encoded context as hex, then the pairs read back after clear, using the factory's
     * context and codec.
     */
    public static void main(String[] args) {
        System.setProperty("server.root", "/usr/local/resin");
        DistributedContext context = DistributedContextFactory.getDistributedContext();
        context.put("name", "value");
        context.put("name中文name", "value中文value");
        context.put("name中X文XSname", "value中X文value");
        context.put("admin", "tester");
        DistributedContextCodec codec = DistributedContextFactory.getContextCodec();
        byte[] buf = codec.toBytes(context);
        System.out.println(HexUtil.bytes2HexStr(buf));
        context.clear();
        codec.loadBytes(context, buf);
        Set<String> names = context.keySet();
        for (String name : names) {
            System.out.println(name + ":" + context.get(name));
        }
    }

    @Override
    public final void loadBytes(DistributedContext context, byte[] src) {
        loadBytes(context, src, 0, src.length);
    }

    @Override
    public void loadBytes(DistributedContext context, byte[] src, int offset, int length) {
        // The subtraction form keeps the range check from overflowing as offset+length could.
        if (length < 8 || offset < 0 || offset > src.length - length) {
            return;
        }
        // Position starts at offset and limit at offset+length, so relative reads stay inside the
        // range.
        ByteBuffer bb = ByteBuffer.wrap(src, offset, length);
        if (bb.get() != 3) {
            return;
        }
        byte version = bb.get();
        if (version != 1) {
            return;
        }
        // The size must equal length exactly, so a truncated frame or one with trailing bytes is
        // ignored whole.
        if (bb.getInt() != length) {
            return;
        }
        int count = bb.getShort() & 0x0000FFFF;
        for (int i = 0; i < count; i++) {
            if (!bb.hasRemaining() || bb.get() != 10) {
                break;
            }
            String name = getString(bb);
            String value = getString(bb);
            // A truncated string ends the loop; pairs already put stay in the context.
            if (name == null || value == null) {
                break;
            }
            context.put(name, value);
        }
    }

    /**
     * Returns null when under two bytes remain for the length or fewer than length bytes remain
     * for the text.
     */
    private String getString(ByteBuffer bb) {
        if (bb.remaining() < 2) {
            return null;
        }
        int length = bb.getShort() & 0x0000FFFF;
        if (bb.remaining() < length) {
            return null;
        }
        byte[] buf = new byte[length];
        bb.get(buf);
        return new String(buf, charset);
    }
}
