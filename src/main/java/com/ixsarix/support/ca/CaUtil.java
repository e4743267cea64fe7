/*
 * Lazily created singleton that reads conf.ca as a resource bundle, picks a CaProvider from its
 * ca_provider key, and forwards every encryption, signing, verification and digest call to that
 * provider. Keystore management runs through KeyToolProcess instead. generateKeyStore creates a
 * keystore under the configured generation path, and for a client it also exports the server
 * certificate if needed and imports it. The instance methods depend on the static bundle and
 * provider, which getInstance fills before creating the only instance.
 */
package com.ixsarix.support.ca;

import com.ixsarix.common.security.ca.keytool.KeyToolProcess;
import com.ixsarix.support.ca.provider.CFCAProviderImpl;
import com.ixsarix.support.ca.provider.CaProvider;
import com.ixsarix.support.ca.provider.FPCAProviderImpl;

import java.io.File;
import java.util.ResourceBundle;

/**
 * 说明：CA管理封装类，需要用到CA相关操作请直接调用此类即可
 */
public class CaUtil {
    private static CaUtil instance=null;
    /**
     * Set once inside getInstance and shared by every instance method; nothing in this class
     * reassigns it afterwards.
     */
    private static CaProvider provider=null;
    private static ResourceBundle bundle=null;

    /**
     * 私有构造方法，保证类的单例
     */
    private CaUtil(){

    }

    /**
     * 获得当前单例类对象
     * @return 当前单例类对象
     */
    public static synchronized CaUtil getInstance(){
        if(instance==null){
            bundle=ResourceBundle.getBundle("conf.ca");
            // Matching ignores case and surrounding spaces, so " CFCA " selects the CFCA provider.
            // Any other value throws IllegalStateException and leaves instance null, so the next
            // call tries again.
            String caProvider=bundle.getString("ca_provider").trim();
            if(caProvider.equalsIgnoreCase("cfca")){
                provider=new CFCAProviderImpl();
            }else if(caProvider.equalsIgnoreCase("fpca")){
                provider=new FPCAProviderImpl();
            }
            if(provider==null){
                throw new IllegalStateException("Unknown ca_provider: "+caProvider);
            }
            // The provider receives the whole bundle before the instance is published, so an
            // exception from init also leaves instance null.
            provider.init(bundle);
            instance=new CaUtil();
        }
        return instance;
    }

    /**
     * 获取密钥库路径
     * @return 密钥库路径
     */
    public String getClientKeyStorePath() {
        return bundle.getString("client_keystore_path");
    }

    /**
     * 获取CA建设方
     * @return CA建设方
     */
    public String getCaProvider() {
        // Returns the raw bundle value, without the trim that is applied when choosing the
        // provider.
        return bundle.getString("ca_provider");
    }

    /**
     * 获取密钥库生成路径
     * @return 密钥库生成路径
     */
    public String getClientKeystoreGenPath() {
        return bundle.getString("client_keystore_gen_path");
    }

    /**
     * 从服务端密钥库导出公钥证书文件
     * @return 成功生成或已经存在为TRUE，反之为FALSE
     */
    private boolean exportServerCer() {
        // Exports only when the certificate file is absent. An existing file is reused as is,
        // without being checked against the keystore.
        String serverCer = bundle.getString("server_cer_path");
        File _serverCer = new File(serverCer);
        if (!_serverCer.exists()) {
            KeyToolProcess process = KeyToolProcess.getInstance();
            String keystorePath = bundle.getString("server_keystore_path");
            String keystorePass = bundle.getString("server_keystore_password");
            String alias = bundle.getString("pubkey_alias");
            return process.exportCertFile(keystorePath, keystorePass, alias, serverCer);
        } else {
            return true;
        }
    }

    /**
     * 将服务端证书文件导入到指定密钥库中
     * @param keystorePath 密钥库路径
     * @return 导入成功为TRUE，反之为FALSE
     */
    private boolean importServerCer(String keystorePath) {
        String serverCer = bundle.getString("server_cer_path");
        String alias = bundle.getString("pubkey_alias");
        // The target keystore is opened with the default password, the same one generateKeyStore
        // uses for new keystores.
        String storepass = bundle.getString("default_keystore_password");
        KeyToolProcess process = KeyToolProcess.getInstance();
        return process.importCertFile(serverCer, alias, keystorePath, storepass);
    }

    /**
     * 生成密钥库
     * @param keystoreName 密钥库命名
     * @param isServer 服务端系统为TRUE，客户端系统为FALSE
     * @return 生成成功为TRUE，反之为FALSE
     */
    public boolean generateKeyStore(String keystoreName,boolean isServer) {
        String keystoreGenPath = bundle.getString("client_keystore_gen_path");
        // Built from the client generation path even when isServer is true; for example,
        // keystoreName democlient with path /ks gives /ks/democlient.jks.
        String keystore = keystoreGenPath + "/" + keystoreName + ".jks";
        String keystorePassword = bundle.getString("default_keystore_password");
        KeyToolProcess process = KeyToolProcess.getInstance();
        boolean flag = process.generatorKeyStore(keystoreName, keystore, keystorePassword, keystoreName);
        // Client keystores also receive the server certificate. A failed export makes the result
        // false without attempting the import; otherwise the import result decides.
        if (flag && !isServer) {
            if (!exportServerCer()) {
                flag = false;
            } else {
                flag = importServerCer(keystore);
            }
        }
        return flag;
    }

    /**
     * 修改客户端密钥库目录中第一个jks密钥库内密钥条目的密码
     * @param originPassword 原密码
     * @param newPassword 新密码
     * @return 修改成功为TRUE，反之为FALSE
     */
    public boolean changeKeyPassword(String originPassword, String newPassword) {
        String clientKeyStoreAlias = null;
        String keystore = null;
        String keystorePath = bundle.getString("client_keystore_path");
        File directory = new File(keystorePath);
        if (directory.exists()) {
            // Takes the first file whose name ends in jks, in listing order, which File.listFiles
            // does not guarantee. The alias is the part before .jks, so client1.jks gives client1.
            for (File file : directory.listFiles()) {
                String filename = file.getName();
                if (filename.endsWith("jks")) {
                    clientKeyStoreAlias = filename.substring(0, filename.indexOf(".jks"));
                    keystore = keystorePath + File.separator + filename;
                    break;
                }
            }
        }
        if (clientKeyStoreAlias != null && keystore != null) {
            KeyToolProcess process = KeyToolProcess.getInstance();
            String keystorePassword = bundle.getString("default_keystore_password");
            // The keystore itself is opened with the default password, while originPassword and
            // newPassword are passed through for the entry named by the alias.
            return process.modifyKeyStoreItemPwd(keystore, keystorePassword, clientKeyStoreAlias, originPassword, newPassword);
        } else {
            return false;
        }

    }

    /**
     * 对字符串进行加密
     * @param srcData 待加密的字符串
     * @return 加密后的字符串
     */
    public String encryptData(String srcData){
        // This and the crypto methods below go straight to the provider chosen in getInstance,
        // with no extra handling here.
        return provider.encryptData(srcData);
    }

    /**
     * 对字符串进行解密
     * @param cipherData 待解密的字符串
     * @return 解密后的字符串
     */
    public String decryptData(String cipherData){
        return provider.decryptData(cipherData);
    }

    /**
     * 对文件进行加密
     * @param fileName 待加密的文件名
     * @return 加密后的文件名
     */
    public String encryptFile(String fileName){
        return provider.encryptFile(fileName);
    }

    /**
     * 对文件进行解密
     * @param cipherFileName 待解密的文件名
     * @return 解密后的文件名
     */
    public String decryptFile(String cipherFileName){
        return provider.decryptFile(cipherFileName);
    }

    /**
     * 对字符串进行签名
     * @param data 待签名的字符串
     * @param password 密码
     * @return 签名后的字符串
     */
    public String signData(String data, String password){
        return provider.signData(data, password);
    }

    /**
     * 对文件进行签名
     * @param fileName 待签名的文件名
     * @param password 密码
     * @return 签名后的文件名
     */
    public String signFile(String fileName, String password){
        return provider.signFile(fileName, password);
    }

    /**
     * 对字符串进行验签
     * @param signedData 待验签的字符串
     * @return 验签结果
     */
    public String[] verifyMessageSignature(String signedData){
        return provider.verifyMessageSignature(signedData);
    }

    /**
     * 对文件进行验签
     * @param signedData 签名数据
     * @param filename 文件名
     * @return 验签结果
     */
    public String[] verifyFileSignature(String signedData,String filename){
        return provider.verifyFileSignature(signedData, filename);
    }

    /**
     * 获取字符串摘要信息
     * @param message 需要获取摘要信息的字符串
     * @return 摘要信息
     */
    public String messageDigest(String message){
        return provider.messageDigest(message);
    }

    /**
     * 获取文件摘要信息
     * @param filename  需要获取摘要信息的文件名
     * @return 摘要信息
     */
    public String fileDigest(String filename){
        return provider.fileDigest(filename);
    }

    /**
     * Creates a server keystore, then a client keystore that imports the server certificate; both
     * are written under client_keystore_gen_path.
     */
    public static void main(String[] s) {
        CaUtil ca = CaUtil.getInstance();
        ca.generateKeyStore("demoserver", true);
        ca.generateKeyStore("democlient", false);
    }
}
