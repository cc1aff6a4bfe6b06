/*
 * Reads each jar entry whole, passes class files through the constant-pool rewrite, and writes
 * every entry under its original name. The rewrite walks the pool using each tag's fixed layout
 * and then copies the rest of the class. Other entries are copied byte for byte.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Copies a jar, rewriting the relocated IntelliJ package of kotlin-compiler-embeddable back to the
 * plain one that kotlin-maven-plugin's compiler uses. Only CONSTANT_Utf8 entries of class files
 * change; the rest of a class file refers to the constant pool by index, so it stays valid.
 * usage: java tools/Relocate.java in.jar out.jar
 */
public class Relocate {
    /**
     * Slash forms match internal names and descriptors, and dot forms match string constants.
     */
    static final String[][] MAP = {
        {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
        {"org.jetbrains.kotlin.com.intellij.", "com.intellij."},
    };

    public static void main(String[] args) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                // A fresh entry carries no size or CRC, so ZipOutputStream computes them for the
                // rewritten bytes.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        // Copies the magic number followed by the minor and major versions.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // The pool count is one more than the number of slots, and slots are numbered from 1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = in.readUTF();
                    // For example, org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                    // com/intellij/psi/PsiElement, which is 21 bytes shorter.
                    for (String[] m : MAP) s = s.replace(m[0], m[1]);
                    out.writeUTF(s);
                    break;
                }
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort()); break;
                case 15:
                    out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt()); break;
                case 5: case 6:
                    // Long and double constants occupy two slots.
                    out.writeLong(in.readLong()); i++; break;
                default:
                    throw new IOException("unknown constant tag " + tag);
            }
        }
        // Indexes are unchanged, so everything after the pool is copied as it is.
        in.transferTo(out);
        return bos.toByteArray();
    }
}
