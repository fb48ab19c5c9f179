#!/usr/bin/env python3
# Stands in for the servers that can't be had here: answers every address the app calls (HTTP :80, HTTPS :443) from stubs/catalogue.json.
import hashlib, json, os, ssl, struct, sys, threading, time, urllib.request, zlib
from functools import lru_cache
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'catalogue.json'), encoding='utf-8') as f:
    C = json.load(f)
IMG = 'http://img.example'


def pic(name): return '%s/pic/%s.png' % (IMG, name)
def audio(name): return '%s/audio/%s.mp3' % (IMG, name)


def vbean(wid): return {'id': wid, 'thumb': pic(wid + '-s'), 'img': pic(wid), 'preview': pic(wid), 'wp': pic(wid)}


# ---- the catalogue, spelled out ----
CATS, WALL = [], []
for ci, c in enumerate(C['wallpaper_categories']):
    CATS.append({'id': c['id'], 'name': c['name'], 'cover': pic('cat-%d' % ci)})
    for i in range(c['count']):
        wid = 'wp-%d-%d' % (ci, i)
        WALL.append({'cat': c['id'], 'name': '%s%d' % (c['name'], i + 1), 'n': i, 'views': c['views'] - i * 10,
                     'bean': vbean(wid)})
NEWEST = [w['bean'] for w in sorted(WALL, key=lambda w: w['n'])]
# most viewed first: a category's views, less 10 for each later picture
HOTTEST = [w['bean'] for w in sorted(WALL, key=lambda w: -w['views'])]

AVATARS = [vbean('tx-%d' % i) for i in range(C['avatars']['count'])]
ALBUMS = [{'id': t['id'], 'name': t['name'], 'desc': t['desc'], 'cover': pic('album-' + t['id'])} for t in C['topics']]
ALBUM_IMAGES = {t['id']: [vbean('album-%s-%d' % (t['id'], i)) for i in range(t['count'])] for t in C['topics']}
VIDEOS = [{'id': 'v-%d' % i, 'name': '%s%d' % (C['videos']['name'], i + 1), 'img': pic('v-%d' % i),
           'video': '%s/video/v-%d.mp4' % (IMG, i)} for i in range(C['videos']['count'])]


def kugou_ring(name, singer, desc, key, i):
    return {'ringName': name, 'singerName': singer, 'ringDesc': desc, 'duration': 20 + i * 7 % 40,
            'url': audio(key), 'image': {'head': pic(key)}}


KUGOU = [kugou_ring('%s %d' % (s['word'], i + 1), s['singer'], '%s精选' % s['word'] if i % 2 == 0 else '', 'kg-%d-%d' % (si, i), i)
         for si, s in enumerate(C['kugou_rings']) for i in range(s['count'])]
KUGOU_FALLBACK = [kugou_ring('热门铃声 %d' % (i + 1), '', '', 'kg-hot-%d' % i, i) for i in range(C['kugou_fallback_count'])]
SINGERS = [s['singer'] for s in C['kugou_rings'] if s['singer']]


def xx_ring(title, key, i):
    return {'id': key, 'title': title, 'singer': SINGERS[i % len(SINGERS)], 'aword': title + '·精选',
            'listencount': str((i + 1) * 12345 % 900000 + 5000), 'duration': str(15 + i % 30),
            'imgurl': 'http://oss.kuyinyun.com/img/%s.png' % key, 'audiourl': audio(key)}


COLUMNS = {c['id']: [xx_ring('%s%d' % (c['name'], i + 1), 'xx-%s-%d' % (c['id'], i), i) for i in range(c['count'])]
           for c in C['kuyinyun_columns']}
XX_ALL = [r for rs in COLUMNS.values() for r in rs]
RING_FILES = {slug: [xx_ring('%s%d' % (name, i + 1), 'rf-%s-%d' % (slug, i), i) for i in range(C['ring_file_count'])]
              for slug, name in C['ring_files'].items()}
ENTRIES = [{'id': str(i + 1), 'classid': '1', 'title': '每日一句 %d' % (i + 1), 'smalltext': C['cms_quotes'][i % len(C['cms_quotes'])],
            'newstime': time.strftime('%Y-%m-%d %H:%M:%S', time.gmtime(1714000000 - i * 86400))} for i in range(C['cms_entry_count'])]
LOCK = threading.Lock()
COMMENTS = [dict(c, plid=str(n + 1), userid='0') for n, c in enumerate(C['cms_comments'])]
FEEDBACK = []


# ---- answers ----
def num(q, k, d):
    try: return int(q.get(k, d))
    except ValueError: return d


def has(text, word): return word.lower() in text.lower()


def adesk(key, lst, q, limit=30):
    skip = num(q, 'skip', 0)
    return {'res': {key: lst[skip:skip + num(q, 'limit', limit)]}}


def picasso(p, q):
    parts = p.strip('/').split('/')
    if p == '/v1/vertical/vertical': return adesk('vertical', HOTTEST if q.get('order') == 'hot' else NEWEST, q)
    if p == '/v1/vertical/category': return {'res': {'category': CATS}}
    if parts[:3] == ['v1', 'vertical', 'category'] and len(parts) == 5:
        return adesk('vertical', [w['bean'] for w in WALL if w['cat'] == parts[3]], q)
    if p == '/v1/search/vertical':
        w = q.get('q', '').strip()
        return adesk('vertical', [x['bean'] for x in WALL if w and has(x['name'], w)], q)
    if p == '/v1/avatar/avatar': return adesk('avatar', AVATARS, q)
    if p == '/v1/wallpaper/album': return adesk('album', ALBUMS, q)
    if parts[:3] == ['v1', 'wallpaper', 'album'] and len(parts) == 5:
        return adesk('wallpaper', ALBUM_IMAGES.get(parts[3], []), q)
    if p == '/v1/videowp/videowp': return adesk('videowp', VIDEOS, q)


def kugou_page(lst, p, size, q):
    more = p * size < len(lst)
    nxt = 'http://api.ring.kugou.com/ring/all_search?q=%s&p=%d' % (quote(q.get('q', '')), p + 1) if more else ''
    page = lst[(p - 1) * size:p * size]
    return {'nextPage': nxt, 'response': {'musicInfo': page}, 'resCode': '000000', 'resCounter': len(page), 'resMsg': '操作成功'}


def kugou(p, q):
    if p == '/ring/all_search':
        w = q.get('q', '').strip()
        found = [r for r in KUGOU if w and has(r['ringName'] + ' ' + r['singerName'] + ' ' + r['ringDesc'], w)]
        return kugou_page(found, max(num(q, 'p', 1), 1), num(q, 'pn', 30), q)
    if p == '/ring/search/tip':
        k = q.get('key', '').strip()
        words = list(dict.fromkeys([s['word'] for s in C['kugou_rings']] + SINGERS + [r['ringName'] for r in KUGOU]))
        return {'response': {'list': [{'hintInfo': w} for w in words if k and has(w, k)][:num(q, 'amount', 10)]}}
    if p == '/ring/search_keyword_list':
        words = C['hot_words'][:num(q, 'page_size', 20)]
        return {'nextPage': '', 'response': {'keyword_list': [{'is_hot': 1 if i < 3 else 0, 'goto_id': '', 'keyword': w, 'goto_type': 1}
                for i, w in enumerate(words)], 'special_keyword_list': words[:1]},
                'resCode': '000000', 'resCounter': len(words), 'resMsg': '操作成功'}


def xx_page(lst, q):
    px, ps = max(num(q, 'px', 0), 0), num(q, 'ps', 20)
    return {'retcode': '0000', 'retdesc': '成功', 'total': len(lst), 'more': '1' if (px + 1) * ps < len(lst) else '0',
            'px': str(px), 'data': lst[px * ps:(px + 1) * ps]}


def kuyinyun(p, q):
    if p == '/p/q_skw': return {'retcode': '0000', 'retdesc': '成功', 'data': C['hot_words']}
    if p == '/p/q_colres': return xx_page(COLUMNS.get(q.get('id', ''), []), q)
    if p == '/p/search':
        w = q.get('w', '').strip()
        return xx_page([r for r in XX_ALL if w and has(r['title'] + ' ' + r['singer'], w)], q)


def rings(p, q):
    if p == '/myrings/sousuo.txt': return kugou_page(KUGOU_FALLBACK, 1, len(KUGOU_FALLBACK), q)
    slug = p.rsplit('/', 1)[-1][:-4] if p.startswith('/myrings/') and p.endswith('.txt') else None
    if slug in RING_FILES:
        return {'retcode': '0000', 'retdesc': '成功', 'total': len(RING_FILES[slug]), 'more': '0', 'px': '0', 'data': RING_FILES[slug]}


def cms(p, q):
    if p != '/e/extend/api/index.php': return None
    e = q.get('enews', '')
    if e == 'GetPlList':
        with LOCK:
            mine = [c for c in COMMENTS if c['id'] == q.get('id') and c['classid'] == q.get('classid')]
        mine.sort(key=lambda c: (int(c['saytime']), int(c['plid'])), reverse=True)
        rows = [{k: c[k] for k in ('plid', 'userid', 'username', 'saytext', 'saytime')} for c in mine]
        return {'zt': 1, 'text': '', 'list': rows} if rows else {'zt': 0, 'text': '暂无评论', 'list': []}
    if e == 'AddAppPl':
        text = q.get('saytext', '').strip()
        if not text: return {'zt': 0, 'text': '评论内容不能为空'}
        with LOCK:
            COMMENTS.append({'id': q.get('id', ''), 'classid': q.get('classid', ''), 'plid': str(len(COMMENTS) + 1),
                             'userid': q.get('userid', '0'), 'username': q.get('username') or '游客', 'saytext': text,
                             'saytime': str(int(time.time()))})
        return {'zt': 1, 'text': '评论成功'}
    if e == 'GetNewsList':
        page = max(num(q, 'page', 1), 1)
        rows = ENTRIES[(page - 1) * 20:page * 20]
        return {'zt': 1, 'text': '', 'list': rows} if rows else {'zt': 0, 'text': '没有更多了', 'list': []}
    if e == 'AddFeedback':
        text = q.get('saytext', '').strip()
        if not text: return {'zt': 0, 'text': '反馈内容不能为空'}
        with LOCK: FEEDBACK.append(text)
        return {'zt': 1, 'text': '反馈成功，感谢您的支持'}
    return {'zt': 0, 'text': '参数错误'}


@lru_cache(maxsize=512)
def png(name, size=32):
    r, g, b = hashlib.md5(name.encode('utf-8')).digest()[:3]
    raw = (b'\x00' + bytes((r, g, b)) * size) * size
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def files(host, p):
    name = p.rsplit('/', 1)[-1]
    if host == 'config-bucket.example' and p == '/webtab/tpdqtabweb.TXT': return 'image/png', png('qr', 128)
    if host in ('img.example', 'oss.kuyinyun.com') and p.endswith('.png'): return 'image/png', png(name[:-4])
    if host == 'img.example' and p.startswith('/video/') and p.endswith('.mp4'): return 'video/mp4', b'\x00\x00\x00\x18ftypmp42' + name.encode()
    if host == 'img.example' and p.startswith('/audio/') and p.endswith('.mp3'): return 'audio/mpeg', b'ID3\x03\x00\x00\x00\x00\x00\x00' + name.encode()
    if host == 'cdn.example' and p == '/xiaoxi.json':
        return 'application/json', json.dumps({'msg': '成功', 'result': {'aa': C['notices']}}, ensure_ascii=False).encode()
    if host == 'wallpaper-host.example' and p == '/meinvtupian/azbzdqzuixin.txt':
        return 'text/plain; charset=utf-8', json.dumps(adesk('vertical', NEWEST, {}), ensure_ascii=False).encode()
    if host in ('app.dict.baidu.com', 'graph.baidu.com', 'privacy.example', 'beian.miit.gov.cn', 'www.wjx.cn', 'app.mi.com'):
        return 'text/html; charset=utf-8', ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
                                            '<body><h1>%s</h1><p>%s</p></body></html>' % (host, host, p)).encode()


JSON_HOSTS = {'service.picasso.adesk.com': picasso, 'api.ring.kugou.com': kugou, 'api.kuyinyun.com': kuyinyun,
              'rings.example': rings, 'cms.example': cms}


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def setup(self):
        super().setup()
        if isinstance(self.request, ssl.SSLSocket): self.request.do_handshake()

    def answer(self, form=None):
        url = urlsplit(self.path.encode('latin-1').decode('utf-8', 'replace'))
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        q.update(form or {})
        host, p = (self.headers.get('Host') or '').split(':')[0].lower(), url.path
        ctype, body = 'text/plain; charset=utf-8', None
        if p == '/ping': body = b'pong'
        elif host in JSON_HOSTS:
            data = JSON_HOSTS[host](p, q)
            if data is not None: ctype, body = 'application/json; charset=utf-8', json.dumps(data, ensure_ascii=False).encode()
        else:
            hit = files(host, p)
            if hit: ctype, body = hit
        self.send_response(200 if body is not None else 404)
        body = body if body is not None else b'not found'
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self): self.answer()

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8', 'replace')
        self.answer({k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()})

    def log_message(self, fmt, *args): sys.stderr.write('%s %s\n' % (self.headers.get('Host') if hasattr(self, 'headers') else '-', fmt % args))


def main():
    ThreadingHTTPServer.request_queue_size = 64
    servers = []
    try:
        for port in (80, 443):
            servers.append(ThreadingHTTPServer(('127.0.0.1', port), Handler))
    except OSError as e:
        for s in servers: s.server_close()
        try:
            ok = urllib.request.urlopen('http://127.0.0.1/ping', timeout=3).read() == b'pong'
        except Exception:
            ok = False
        if ok:
            print('ready', flush=True)
            sys.exit(0)
        sys.exit('cannot listen: %s' % e)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(HERE, 'server.pem'), os.path.join(HERE, 'server.key'))
    http, https = servers
    https.socket = ctx.wrap_socket(https.socket, server_side=True, do_handshake_on_connect=False)
    for s in (http, https):
        s.daemon_threads = True
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print('ready', flush=True)
    while sys.stdin.buffer.read(65536):
        pass
    os._exit(0)


if __name__ == '__main__':
    main()
