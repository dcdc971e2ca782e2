// Stands in for the cloud server behind the command channel "VelneliaV2Svc.TransCmd" and its upload server,
// answering from the cloud store (com.tencent.weiyun.store.CloudStore):
//  2201 device info: records the device and answers;
//  2803 photo backup: "exists" (file_exist) for a sha already stored, else a new file id and a check key;
//  2302 continue upload: a new check key for the file id.
// Uploads arrive by check key at an offset, are kept in <cloud>/partial/<file id> until complete, then go
// into the store under the file id handed out. Answers come on the channel's own thread, as from a network.
// The optional setting velnelia.cloud.bps limits the upload byte rate (0 or unset: no limit).
package com.velnelia.sdk.channel;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.weiyun.data.FileItem;
import com.tencent.weiyun.store.CloudStore;
import com.velnelia.plugin.channel.PBPackage;
import com.velnelia.plugin.channel.PBSerialization;
import com.velnelia.plugin.pb.VelneliaPB;
import com.velnelia.sdk.util.UtilsMisc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestChannel {
    private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "request-channel");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<>();
    private static final List<String> DEVICES = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private RequestChannel() {
    }

    /** A request of the channel; the answer (code 1000 and the answer package) goes to the listener. */
    public static void send(String cmd, byte[] data, ISender.IResponseListener listener, int seq) {
        NETWORK.execute(() -> {
            byte[] answer = handle(data);
            listener.onResponse(seq, answer == null ? -1 : 1000, answer);
        });
    }

    /** The devices that reported themselves (2201), as "name|mac". */
    public static synchronized List<String> devices() {
        return new ArrayList<>(DEVICES);
    }

    private static byte[] handle(byte[] data) {
        PBPackage pack = new PBSerialization().deserialize(data);
        if (pack == null) {
            return null;
        }
        VelneliaPB.MsgHead head = new VelneliaPB.MsgHead();
        VelneliaPB.MsgBody rsp = new VelneliaPB.MsgBody();
        int cmd = pack.getHead().cmd.get();
        head.cmd.set(cmd);
        try {
            VelneliaPB.ReqMsgBody req = new VelneliaPB.MsgBody().mergeFrom(pack.getBody()).ReqMsg_body;
            switch (cmd) {
                case 2201:
                    synchronized (RequestChannel.class) {
                        DEVICES.add(req.DiskUserInfoGetMsgReq_body.dev_name.get() + "|"
                                + req.DiskUserInfoGetMsgReq_body.local_mac.get());
                    }
                    rsp.RspMsg_body.DiskUserInfoGetMsgRsp_body.set(new VelneliaPB.DiskUserInfoGetMsgRsp());
                    break;
                case 2803:
                    picBackup(req.DiskPicBackupReq_body, rsp.RspMsg_body.DiskPicBackupRsp_body);
                    break;
                case 2302:
                    continueUpload(req.DiskFileContinueUploadMsgReq_body, rsp.RspMsg_body.DiskFileContinueUploadMsgRsp_body);
                    break;
                default:
                    head.retcode.set(-28001);
                    head.retmsg.set("unknown command " + cmd);
            }
        } catch (IOException e) {
            head.retcode.set(-28003);
            head.retmsg.set(String.valueOf(e.getMessage()));
        }
        return PBSerialization.pack(head, rsp);
    }

    private static void picBackup(VelneliaPB.DiskPicBackupReq req, VelneliaPB.DiskPicBackupRsp rsp) {
        String sha = hex(req.file_sha.get());
        byte[] pdir = req.backup_dir_name.get().getBytes(StandardCharsets.UTF_8);
        byte[] ppdir = CloudStore.ALBUM_DIR_KEY.getBytes(StandardCharsets.UTF_8);
        rsp.pdir_key.set(ByteStringMicro.copyFrom(pdir));
        rsp.ppdir_key.set(ByteStringMicro.copyFrom(ppdir));
        FileItem stored = CloudStore.get().findBySha(sha);
        if (stored != null) {
            rsp.file_id.set(stored.fileId);
            rsp.file_exist.set(true);
            rsp.file_backup.set(true);
            return;
        }
        Pending p = new Pending();
        p.fileId = UUID.randomUUID().toString();
        p.name = req.filename.get();
        p.sha = sha;
        p.md5 = hex(req.file_md5.get());
        p.dirKey = req.backup_dir_name.get();
        p.takeTime = req.ext_info.take_time.get();
        p.latitude = req.ext_info.latitude.get();
        p.longitude = req.ext_info.longitude.get();
        rsp.file_id.set(p.fileId);
        rsp.file_exist.set(false);
        answerAddress(p, rsp.check_key, rsp.server_name, rsp.server_port);
    }

    private static void continueUpload(VelneliaPB.DiskFileContinueUploadMsgReq req,
                                       VelneliaPB.DiskFileContinueUploadMsgRsp rsp) {
        String fileId = req.file_id.get();
        Pending p = null;
        for (Pending each : PENDING.values()) {
            if (each.fileId.equals(fileId)) {
                p = each;
            }
        }
        if (p == null) {
            p = new Pending();
            p.fileId = fileId;
            p.name = req.filename.get();
            p.sha = hex(req.file_sha.get());
            p.dirKey = new String(req.pdir_key.get().toByteArray(), StandardCharsets.UTF_8);
        }
        answerAddress(p, rsp.check_key, rsp.server_name, rsp.server_port);
    }

    private static void answerAddress(Pending p, com.tencent.mobileqq.pb.PBBytesField checkKey,
                                      com.tencent.mobileqq.pb.PBStringField serverName,
                                      com.tencent.mobileqq.pb.PBUInt32Field serverPort) {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        PENDING.put(UtilsMisc.byteArrayToHexString(key, key.length), p);
        checkKey.set(ByteStringMicro.copyFrom(key));
        serverName.set(CloudStore.get().getDir().getAbsolutePath());
        serverPort.set(0);
    }

    /** Bytes of the upload under this check key already received (where a sender carries on). */
    public static long uploadedSize(String checkKey) throws IOException {
        return partial(pending(checkKey)).length();
    }

    /** Appends bytes at the given offset, which must be the size received so far. */
    public static void write(String checkKey, long offset, byte[] buf, int len) throws IOException {
        File f = partial(pending(checkKey));
        if (f.length() != offset) {
            throw new IOException("offset " + offset + " but " + f.length() + " received");
        }
        try (FileOutputStream out = new FileOutputStream(f, true)) {
            out.write(buf, 0, len);
        }
        long bps = Long.getLong("velnelia.cloud.bps", 0L);
        if (bps > 0) {
            try {
                Thread.sleep(len * 1000L / bps);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Completes the upload: the bytes go into the cloud store under the file id handed out. */
    public static FileItem finish(String checkKey) throws IOException {
        Pending p = pending(checkKey);
        File f = partial(p);
        if (p.sha != null && !p.sha.isEmpty() && !CloudStore.sha1(f).equalsIgnoreCase(p.sha)) {
            f.delete();
            throw new IOException("sha differs");
        }
        FileItem item = CloudStore.get().put(f, p.fileId, p.name, p.sha, p.md5, p.takeTime, p.latitude,
                p.longitude, p.dirKey);
        f.delete();
        PENDING.values().removeIf(each -> each == p);
        return item;
    }

    private static Pending pending(String checkKey) throws IOException {
        Pending p = PENDING.get(checkKey);
        if (p == null) {
            throw new IOException("unknown check key");
        }
        return p;
    }

    private static File partial(Pending p) {
        File dir = new File(CloudStore.get().getDir(), "partial");
        dir.mkdirs();
        return new File(dir, p.fileId);
    }

    private static String hex(ByteStringMicro bytes) {
        byte[] b = bytes.toByteArray();
        return UtilsMisc.byteArrayToHexString(b, b.length);
    }

    private static final class Pending {
        String fileId;
        String name;
        String sha;
        String md5;
        String dirKey;
        long takeTime;
        double latitude;
        double longitude;
    }
}
